/*
 * Tests WebviewActivity as AppActivity.openWebview starts it. Type 1 loads the string as a URL,
 * type 2 loads it as HTML with base about:blank, and both the back button and the back key finish
 * the page. The second test drives the page's WebViewClient: a weixin link leaves as a system view
 * intent, and a start that fails or an apk link gives a toast.
 */
package com.elnovex.lzddz.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private WebviewActivity openWebview(String url, String type) {
        // openWebview stores url and type in AppActivity statics and starts from
        // OpWebView.appActivity, so an AppActivity must be created first.
        AppActivity.openWebview(url, type);
        return Robolectric.buildActivity(WebviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void loadsUrlOrHtmlAndBackCloses() {
        Robolectric.buildActivity(AppActivity.class).setup();
        WebviewActivity page = openWebview("https://example.com/rank", "1");
        assertEquals("https://example.com/rank", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.bt_back).performClick();
        assertTrue(page.isFinishing());

        page = openWebview("<p>notice</p>", "2");
        WebView webview = page.findViewById(R.id.webview);
        // Type 2 treats the string as page content, not as an address.
        assertEquals("about:blank", shadowOf(webview).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("<p>notice</p>", shadowOf(webview).getLastLoadDataWithBaseURL().data);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void payLinksGoToTheSystemAndApkLinksToast() {
        Robolectric.buildActivity(AppActivity.class).setup();
        WebView webview = openWebview("https://example.com/pay", "1").findViewById(R.id.webview);
        WebViewClient client = shadowOf(webview).getWebViewClient();

        // true means the web view does not load the link itself but hands it to the system.
        assertTrue(client.shouldOverrideUrlLoading(webview, "weixin://wap/pay?prepayid=1"));
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", pay.getDataString());

        // From here on an intent that no activity resolves fails to start, and the client answers
        // that failure with the toast checked next.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webview, "weixin://wap/pay?prepayid=2"));
        assertEquals("您还未安装支付宝", ShadowToast.getTextOfLatestToast());

        // An apk link gives a different toast. Its return value is not checked.
        client.shouldOverrideUrlLoading(webview, "https://example.com/alipay.apk");
        assertEquals("请到应用商城安装支付宝", ShadowToast.getTextOfLatestToast());
    }
}
