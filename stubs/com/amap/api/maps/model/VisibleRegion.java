// Stand-in for the AMap map SDK (not rebuilt): the visible area, reduced to its bottom-right
// corner.
package com.amap.api.maps.model;

public class VisibleRegion {
    public final LatLng nearRight;

    public VisibleRegion(LatLng nearRight) {
        this.nearRight = nearRight;
    }
}
