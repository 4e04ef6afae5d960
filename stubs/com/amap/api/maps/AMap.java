// Stand-in for the AMap map SDK (not rebuilt): keeps a camera position and reports every camera
// move as finished at once; markers are their icon views shown as children of the MapView.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Applies the update to the current camera and then reports onCameraChangeFinish with the new
     * position, as the real map does once the camera settles. It reports even when nothing moved.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * The enabled flag is ignored in this stub, which has no location layer; in the real AMap,
     * enabling it shows the device's position on the map.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Projection of the current camera onto the MapView's current width and height in pixels.
     */
    public Projection getProjection() {
        return new Projection(cameraPosition, mapView.getWidth(), mapView.getHeight());
    }

    /**
     * Shows the marker's icon view as a child of the MapView. A click on that view goes to the
     * marker-click listener set at the time of the click, if the marker is clickable.
     */
    public Marker addMarker(MarkerOptions options) {
        View view = options.getIcon().getView();
        final Marker marker = new Marker(view, options.getPosition());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marker.isClickable()) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        mapView.addView(view);
        return marker;
    }
}
