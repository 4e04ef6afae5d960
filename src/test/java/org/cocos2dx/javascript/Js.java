/*
 * Each call idles the main looper, then returns every script logged so far, oldest first, not only
 * new ones; callers track how many they have already seen.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * What the game's JS received: the scripts that the engine stand-in's evalString logged, once the
 * main looper has run what was posted to it.
 */
public final class Js {
    public static List<String> received() {
        // Runs runnables posted to the main looper, such as those from runOnGLThread, so that
        // their evalString calls are logged before the read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }
}
