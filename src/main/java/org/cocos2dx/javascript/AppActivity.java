/*
 * Sets up the Cocos2d-x activity and holds the static entry points the game's JS calls: WeChat
 * login, splash ad and web view. onCreate must run first, because it reads the WeChat appid,
 * registers it, and gives the activity to OpWebView and MapManager. The static methods start their
 * activities from OpWebView.appActivity.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elnovex.lzddz.mi.LocationClients;
import com.elnovex.lzddz.mi.ParserLaiyouxi;
import com.elnovex.lzddz.mi.SplashHorActivity;
import com.elnovex.lzddz.mi.WebviewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The launcher activity. The game's JS calls its static methods; results reach the JS through
 * handler: LOGIN as onWxLogin(json), each splash code as onSplashAd(code).
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * LOGIN has a different value from the splash codes 2 to 4, so the handler can tell the two
     * kinds of message apart by what alone.
     */
    public static final int LOGIN = 1;
    public static final int SPLASH_AD_PLAY_FAIL = 2;
    public static final int SPLASH_AD_PLAY_SUC = 3;
    public static final int SPLASH_AD_PLAY_END = 4;
    public static IWXAPI wxapi;
    public static String wxappid;
    /**
     * openWebview sets these just before WebviewActivity starts. They stay empty until the first
     * call.
     */
    public static String weburl = "";
    public static String webtype = "";
    /**
     * Keeps the last saved state in a static field, before super.onCreate runs.
     */
    public static Bundle activitySavedInstanceState;
    public AppGLSurfaceView glSurfaceView;

    /**
     * A LOGIN message's obj is put into the script as-is, so it must already be JSON text. Any
     * other what becomes its number: what 3 gives onSplashAd(3).
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final String script = msg.what == LOGIN ? "onWxLogin(" + msg.obj + ")" : "onSplashAd(" + msg.what + ")";
            // Scripts are evaluated on the engine's GL thread and not on the main thread where
            // this handler runs.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activitySavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // The appid must be read before createWXAPI and registerApp. wxLogin uses the wxapi set on
        // the next line.
        wxappid = ParserLaiyouxi.parserXML(this).getSdk_wxAppid();
        wxapi = WXAPIFactory.createWXAPI(this, wxappid, false);
        wxapi.registerApp(wxappid);
        // Makes this activity the OpWebView.appActivity that showSplashAd and openWebview start
        // their activities from.
        new OpWebView().init(this);
        new MapManager().init(this, new LocationClients(this));
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        glSurfaceView = new AppGLSurfaceView(this);
        return glSurfaceView;
    }

    /**
     * The tag id goes into a static field of SplashHorActivity, and the timeout travels on the
     * intent.
     */
    public static void showSplashAd(String tagId, int timeout) {
        SplashHorActivity.AD_TAG_ID = tagId;
        Intent intent = new Intent(OpWebView.appActivity, SplashHorActivity.class);
        intent.putExtra("timeout", timeout);
        OpWebView.appActivity.startActivity(intent);
    }

    public static void openWebview(String url, String type) {
        weburl = url;
        webtype = type;
        OpWebView.appActivity.startActivity(new Intent(OpWebView.appActivity, WebviewActivity.class));
    }

    /**
     * Only asks the WeChat app for user-info scope. The answer comes back through another
     * activity, and this call fails if onCreate has not set wxapi.
     */
    public static void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        wxapi.sendReq(req);
    }
}
