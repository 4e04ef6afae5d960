// Stand-in for the AMap map SDK (not rebuilt): web-mercator arithmetic on a camera position and a
// view size, with 256-pixel tiles.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * One pixel is 360 / (256 * 2^zoom) degrees of longitude and that times cos(latitude) degrees
     * of latitude. nearRight is the bottom-right corner of the view.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng target = camera.target;
        double lonPerPixel = 360.0 / (256.0 * Math.pow(2, camera.zoom));
        double latPerPixel = lonPerPixel * Math.cos(Math.toRadians(target.latitude));
        LatLng nearRight = new LatLng(target.latitude - height / 2.0 * latPerPixel,
                target.longitude + width / 2.0 * lonPerPixel);
        return new VisibleRegion(nearRight);
    }
}
