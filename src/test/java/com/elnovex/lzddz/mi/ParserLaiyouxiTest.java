/*
 * Tests ParserLaiyouxi through parserXML with a real context and as a SAX content handler on a
 * small document. The first test depends on the shipped config and build values. The second shows
 * that absent attributes stay null and that a non-Activity context fills only the config fields.
 */
package com.elnovex.lzddz.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class ParserLaiyouxiTest {
    @Test
    public void parserXmlReadsConfigAppAndDevice() {
        // An Activity context, so parserXML also fills the app and device fields.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OBJLaiyouxi obj = ParserLaiyouxi.parserXML(activity);

        assertEquals("0", obj.sdk_packageid);
        assertEquals("0", obj.sdk_network);
        assertEquals("wx0000000000000000", obj.getSdk_wxAppid());
        assertEquals("", obj.sdk_arr9);
        assertEquals("lzddz", obj.app_Name);
        assertEquals("1.0", obj.app_verName);
        assertEquals("1", obj.app_verCode);
        assertEquals("com.elnovex.lzddz.mi", obj.app_packageName);
        // The expected sizes come from the same real display metrics that fill the bean's pixel
        // fields.
        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        assertEquals("" + screen.widthPixels, obj.phone_widthPixels);
        assertEquals("" + screen.heightPixels, obj.phone_heightPixels);
        // Besides the digit pattern, a second parse must give the same IMEI, so the value is
        // stable and not newly made each call.
        assertTrue(obj.phone_IMEI, obj.phone_IMEI.matches("\\d{14,16}"));
        assertEquals(obj.phone_IMEI, ParserLaiyouxi.parserXML(activity).phone_IMEI);
    }

    @Test
    public void absentAttributeStaysNullAndNonActivityLeavesDeviceUnset() throws Exception {
        // A namespace-aware SAX reader drives ParserLaiyouxi directly, without going through
        // parserXML.
        XMLReader reader = SAXParserFactory.newDefaultNSInstance().newSAXParser().getXMLReader();
        ParserLaiyouxi handler = new ParserLaiyouxi();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader("<root><wechat wxCpid=\"9\"/></root>")));
        assertEquals("9", handler.getOBJ().sdk_wxCpid);
        assertNull(handler.getOBJ().getSdk_wxAppid());

        // The Application is not an Activity, so the config fields are read while the app and
        // device fields stay null.
        OBJLaiyouxi obj = ParserLaiyouxi.parserXML(RuntimeEnvironment.getApplication());
        assertEquals("wx0000000000000000", obj.getSdk_wxAppid());
        assertNull(obj.phone_widthPixels);
        assertNull(obj.app_verName);
        assertNull(obj.phone_IMEI);
    }
}
