// Stand-in for the AMap map SDK (not rebuilt): a change that applies itself to a camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current);
}
