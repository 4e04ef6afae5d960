// Stand-in for the Cocos2d-x engine's JS bridge (the JS VM is not here): each script that the game's
// JS would run is logged under the tag "Cocos2dxJavascriptJavaBridge".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}
