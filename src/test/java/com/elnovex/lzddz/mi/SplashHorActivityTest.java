/*
 * Tests the splash ad path from AppActivity.showSplashAd to the onSplashAd codes the JS receives.
 * A shown ad reports SUC at once and END only after its timeout. An empty tag reports FAIL. Both
 * cases end with the splash activity finishing.
 */
package com.elnovex.lzddz.mi;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Js;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashHorActivityTest {
    private SplashHorActivity showSplashAd(String tagId, int timeout) {
        // showSplashAd starts from OpWebView.appActivity, which only a created AppActivity sets.
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.showSplashAd(tagId, timeout);
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SplashHorActivity.class, started).setup().get();
    }

    @Test
    public void shownAdReportsSucThenEndOnceTimeHasPassed() {
        SplashHorActivity splash = showSplashAd("splash-tag", 3000);
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertEquals(List.of("onSplashAd(" + AppActivity.SPLASH_AD_PLAY_SUC + ")"), Js.received());

        // Halfway through the 3000 ms timeout only SUC has arrived. The second 1500 ms brings END
        // and the finish.
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        assertEquals(1, Js.received().size());
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        assertEquals(List.of("onSplashAd(" + AppActivity.SPLASH_AD_PLAY_SUC + ")",
                "onSplashAd(" + AppActivity.SPLASH_AD_PLAY_END + ")"), Js.received());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void emptyTagIdFails() {
        // An empty tag id gives FAIL with no SUC or END, and the activity still finishes.
        SplashHorActivity splash = showSplashAd("", 1000);
        assertEquals(List.of("onSplashAd(" + AppActivity.SPLASH_AD_PLAY_FAIL + ")"), Js.received());
        assertTrue(splash.isFinishing());
    }
}
