/*
 * Finds the launcher activity through the package manager's launch intent instead of naming
 * AppActivity, and takes it through create to resume with setup(). It then prints the class,
 * AppActivity.wxappid and the scripts logged so far.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android would, through the manifest's launcher activity,
 * and prints what the game's JS received. Not one of the tests:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A manifest with no launcher gives a null intent and a NullPointerException here;
        // asSubclass throws if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        System.out.println("started " + launcher.getName() + ", WeChat appid " + AppActivity.wxappid);
        System.out.println("JS received: " + Js.received());
    }
}
