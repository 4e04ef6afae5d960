// Stand-in for the AMap map SDK (not rebuilt): builds camera updates that change only the given
// values and keep the rest of the current position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    /**
     * Keeps target and zoom.
     */
    public static CameraUpdate changeTilt(final float tilt) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return new CameraPosition(current.target, current.zoom, tilt);
            }
        };
    }

    /**
     * Keeps the tilt.
     */
    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return new CameraPosition(target, zoom, current.tilt);
            }
        };
    }
}
