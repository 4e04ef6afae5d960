/*
 * Tests AppActivity creation: the GL view is nested in the web view helper's layout, the WeChat
 * appid is read from the config, and the activity is given to MapManager and OpWebView. It also
 * checks that a LOGIN message reaches the JS as onWxLogin with its object inserted as-is.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Message;
import android.view.ViewGroup;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startSetsUpEngineViewConfigAndHandsLoginToJs() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view holds the helper's layout, whose first child is the view from
        // onCreateView.
        assertSame(Cocos2dxWebViewHelper.sLayout, content.getChildAt(0));
        assertSame(activity.glSurfaceView, Cocos2dxWebViewHelper.sLayout.getChildAt(0));
        assertEquals("wx0000000000000000", AppActivity.wxappid);
        assertSame(activity, MapManager.appActivity);
        assertSame(activity, OpWebView.appActivity);

        Message msg = new Message();
        msg.what = AppActivity.LOGIN;
        // obj is already JSON text, and the handler adds no quotes or escapes around it.
        msg.obj = "{\"uid\":\"u1\"}";
        AppActivity.handler.sendMessage(msg);
        assertEquals(List.of("onWxLogin({\"uid\":\"u1\"})"), Js.received());
    }
}
