/*
 * Reads and writes string preferences through Utils's shared preferences.
 */
package com.elnovex.lzddz.mi;

import android.content.Context;

/**
 * Strings kept in the app's preferences (Utils.getSP).
 */
public class SPUtil {
    /**
     * A missing key gives back the "" literal itself, which callers compare with ==.
     */
    public static String getString(Context context, String key) {
        return Utils.getSP(context).getString(key, "");
    }

    /**
     * Writes to the same store that getString reads through Utils.getSP.
     */
    public static void putString(Context context, String key, String value) {
        Utils.writeSP(context, key, value);
    }
}
