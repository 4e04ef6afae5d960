// Stand-in for the AMap map SDK (not rebuilt): holds the view a marker icon is made from.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
