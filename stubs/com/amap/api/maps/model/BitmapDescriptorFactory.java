// Stand-in for the AMap map SDK (not rebuilt): wraps a view as a marker icon.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
