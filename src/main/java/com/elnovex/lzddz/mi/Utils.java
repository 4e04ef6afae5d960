/*
 * Helpers that check whether a package is installed, and that read and write strings in the
 * private "myconfig" shared preferences file.
 */
package com.elnovex.lzddz.mi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class Utils {

    public static boolean checkApkExist(Context context, String packname) {
        // A null or empty name returns false without querying the package manager.
        if (packname == null || TextUtils.isEmpty(packname))
            return false;
        try {
            // A missing package throws NameNotFoundException, which becomes false; the returned
            // info itself is unused.
            context.getPackageManager().getApplicationInfo(packname, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("checkApkExist-NameNotFoundException:"+e.toString());
            return false;
        }
    }

    public static void writeSP(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored by the time writeSP returns.
        editor.commit();
    }
    public static String readSP(Context context, String key) {
        // A key that was never written reads as "2".
        return getSP(context).getString(key, "2");
    }
    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("myconfig", Context.MODE_PRIVATE);
    }
}
