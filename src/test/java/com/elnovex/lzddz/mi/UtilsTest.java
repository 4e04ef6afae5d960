/*
 * Tests the preference read and write helpers and the check for an installed package.
 */
package com.elnovex.lzddz.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void settingsAndAppCheck() {
        Context context = RuntimeEnvironment.getApplication();
        // A written value reads back. sound was never written, so 2 is the default readSP gives
        // for it.
        Utils.writeSP(context, "music", "1");
        assertEquals("1", Utils.readSP(context, "music"));
        assertEquals("2", Utils.readSP(context, "sound"));

        // The app's own package counts as installed, while an unknown or empty name does not.
        assertTrue(Utils.checkApkExist(context, context.getPackageName()));
        assertFalse(Utils.checkApkExist(context, "com.example.none"));
        assertFalse(Utils.checkApkExist(context, ""));
    }
}
