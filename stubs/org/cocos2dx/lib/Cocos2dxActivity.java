// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt): lays out the
// frame that holds the GL view and hands it to Cocos2dxWebViewHelper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        new Cocos2dxWebViewHelper(mFrameLayout);
        mFrameLayout.addView(onCreateView());
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
