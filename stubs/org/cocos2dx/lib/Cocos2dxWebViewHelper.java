// Stand-in for the Cocos2d-x engine's Cocos2dxWebViewHelper (the engine is not rebuilt): it only
// keeps the activity's frame layout.
package org.cocos2dx.lib;

import android.widget.FrameLayout;

public class Cocos2dxWebViewHelper {
    public static FrameLayout sLayout;

    public Cocos2dxWebViewHelper(FrameLayout layout) {
        sLayout = layout;
    }
}
