// Stand-in for the AMap map SDK (not rebuilt): gestures are not simulated, so the switches do nothing.
package com.amap.api.maps;

public class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
