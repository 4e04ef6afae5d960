/*
 * Shows a full-screen splash ad through MMAdSplash and reports the outcome to AppActivity.
 * onCreate reads a timeout extra, creates and initializes the splash object with the static
 * AD_TAG_ID, hides the slogan group, and requests an ad sized to the screen. Each listener
 * callback posts a message to AppActivity.handler: fail on error, success on show, and end on
 * dismiss, skip or click. Every callback except onAdShow also finishes the activity.
 */
package com.elnovex.lzddz.mi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;

public class SplashHorActivity extends Activity {
    /**
     * Read once, when onCreate builds MMAdSplash, so it must be set before this activity starts.
     */
    public static String AD_TAG_ID = "";
    private MMAdSplash mAdSplash;
    /**
     * Passed to the ad config as splashAdTimeOut; defaults to 1000 both here and when the intent
     * has no "timeout" extra.
     */
    private int timeout;

    public SplashHorActivity() {
        this.timeout = 1000;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        timeout = getIntent().getIntExtra("timeout",1000);
        mAdSplash = new MMAdSplash(this, AD_TAG_ID);
        mAdSplash.onCreate();

        View splashLayout = findViewById(R.id.slogan_view_group);
        splashLayout.setVisibility(View.GONE);

        requestAd();
    }

    private void requestAd() {

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Image size comes from getMetrics on the default display.
        display.getMetrics(metrics);
        adConfig.imageHeight = metrics.heightPixels;
        adConfig.imageWidth = metrics.widthPixels;//设置宽高,强烈建议传入设备屏幕的实际宽高。
        adConfig.splashAdTimeOut = timeout;
        adConfig.setSplashActivity(this);

        adConfig.setSplashContainer(findViewById(R.id.splash_container));
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onError(MMAdError error) {
                Log.e("onAD","onError:" + error.errorCode + error.errorMessage);
                goDummyHomePage();
                Message msg = new Message();
                msg.what = AppActivity.SPLASH_AD_PLAY_FAIL;
                // Each message carries an empty map as obj, so handler code reading obj as a map
                // finds no entries.
                msg.obj = new HashMap<String, String>();
                AppActivity.handler.sendMessage(msg);
            }

            @Override
            public void onAdShow() {
                Message msg = new Message();
                msg.what = AppActivity.SPLASH_AD_PLAY_SUC;
                msg.obj = new HashMap<String, String>();
                AppActivity.handler.sendMessage(msg);
            }

            @Override
            public void onAdDismissed() {
                goDummyHomePage();
                Message msg = new Message();
                msg.what = AppActivity.SPLASH_AD_PLAY_END;
                msg.obj = new HashMap<String, String>();
                AppActivity.handler.sendMessage(msg);
            }

            @Override
            public void onAdSkip() {
                goDummyHomePage();
                Message msg = new Message();
                msg.what = AppActivity.SPLASH_AD_PLAY_END;
                msg.obj = new HashMap<String, String>();
                AppActivity.handler.sendMessage(msg);
            }

            @Override
            public void onAdClicked() {
                goDummyHomePage();
                Message msg = new Message();
                msg.what = AppActivity.SPLASH_AD_PLAY_END;
                msg.obj = new HashMap<String, String>();
                AppActivity.handler.sendMessage(msg);
            }
        });
    }

    /**
     * Only finishes this activity; no other screen is started here.
     */
    private void goDummyHomePage() {
        finish();
    }
}
