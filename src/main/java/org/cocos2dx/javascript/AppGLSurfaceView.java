/*
 * Is the engine's GL view with a public flag that other code sets while the map behind it is
 * shown.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The engine's GL view. showMap is true while the map behind it is shown.
 */
public class AppGLSurfaceView extends Cocos2dxGLSurfaceView {
    /**
     * It starts false.
     */
    public boolean showMap;

    public AppGLSurfaceView(Context context) {
        super(context);
    }
}
