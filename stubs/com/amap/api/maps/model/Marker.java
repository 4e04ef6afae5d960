// Stand-in for the AMap map SDK (not rebuilt): a marker is its icon view on the MapView plus a
// position and an attached object. It has no info window.
package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;

public class Marker {
    private final View view;
    private LatLng position;
    private Object object;
    private boolean clickable = true;

    public Marker(View view, LatLng position) {
        this.view = view;
        this.position = position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Takes the icon view off the MapView.
     */
    public void remove() {
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Nothing to free: remove() takes the marker off the map.
     */
    public void destroy() {
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void showInfoWindow() {
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
