// Stand-in for the AMap map SDK (not rebuilt): a plain FrameLayout that holds one AMap. Marker
// icons are added to it as child views; nothing is rendered.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        super(context);
        map = new AMap(this);
    }

    /**
     * This is empty here; the real AMap MapView needs onCreate before its map works.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }
}
