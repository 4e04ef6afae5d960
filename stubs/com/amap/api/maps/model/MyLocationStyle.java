// Stand-in for the AMap map SDK (not rebuilt): there is no my-location layer, so the style does nothing.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
