/*
 * Builds an OBJLaiyouxi configuration record from a bundled raw XML resource, then adds app,
 * screen and device identity fields to it. parserXML opens the resource and hands it to a fresh
 * handler instance. That handler's startDocument creates the record, and its startElement copies
 * attributes of game, sdk, wechat and other elements into it. The parsed record replaces the
 * default empty one only if parsing finishes without an exception. The method then fills version,
 * label, real screen size, identifier and UUID fields, each step guarded so a failure keeps what
 * was already set.
 */
package com.elnovex.lzddz.mi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.UUID;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ParserLaiyouxi  extends  DefaultHandler  {

	/**
	 * Created anew by startDocument, so it stays null until a parse begins and each parse starts
	 * from an empty record.
	 */
	private OBJLaiyouxi objLaiyouxi;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
	}

	@Override
	public void startDocument() throws SAXException {
		// Resetting here means a handler reused for a second document does not carry fields over
		// from the first.
		objLaiyouxi = new OBJLaiyouxi();
	}

	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {

		// Elements are matched by local name. Root and unknown names are ignored, a missing
		// attribute comes back from getValue as null, and a repeated element overwrites the values
		// set by the earlier one.
		if(!localName.equals("root")) {
			if(localName.equals("game")) {
				objLaiyouxi.setSdk_packageid(attributes.getValue("packageid"));
				objLaiyouxi.setSdk_qdid(attributes.getValue("qdid"));
				objLaiyouxi.setSdk_sp(attributes.getValue("sp"));
				objLaiyouxi.setSdk_lyxappid(attributes.getValue("lyxappid"));
			}else if(localName.equals("sdk")){
				objLaiyouxi.setSdk_network(attributes.getValue("network"));
				objLaiyouxi.setSdk_time(attributes.getValue("time"));
			}else if(localName.equals("wechat")){
				objLaiyouxi.setSdk_wxAppid(attributes.getValue("wxAppid"));
				objLaiyouxi.setSdk_wxCpid(attributes.getValue("wxCpid"));
			}else if(localName.equals("other")){
				objLaiyouxi.setSdk_arr1(attributes.getValue("arr1"));
				objLaiyouxi.setSdk_arr2(attributes.getValue("arr2"));
				objLaiyouxi.setSdk_arr3(attributes.getValue("arr3"));
				objLaiyouxi.setSdk_arr4(attributes.getValue("arr4"));
				objLaiyouxi.setSdk_arr5(attributes.getValue("arr5"));
				objLaiyouxi.setSdk_arr6(attributes.getValue("arr6"));
				objLaiyouxi.setSdk_arr7(attributes.getValue("arr7"));
				objLaiyouxi.setSdk_arr8(attributes.getValue("arr8"));
				objLaiyouxi.setSdk_arr9(attributes.getValue("arr9"));
			}
		}
	}

	/**
	 * Returns the record built by the most recent parse, or null if this handler never parsed a
	 * document.
	 */
	public OBJLaiyouxi getOBJ(){
		return this.objLaiyouxi;
	}

	public static OBJLaiyouxi parserXML(Context context){
		Resources resources = context.getApplicationContext().getResources();
		InputStream is = null;
        // If opening fails, is stays null, the parse below throws, and myObj remains the empty
        // record created next.
        try {
        	is = resources.openRawResource(R.raw.zxsdk_appinfos);
        } catch (Exception e) {
        }
		OBJLaiyouxi myObj = new OBJLaiyouxi();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// startElement reads localName, which only a namespace-aware parser fills (Android's
			// parser is one by default, the JDK's is not).
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// A new handler per call keeps parses from sharing a record.
			ParserLaiyouxi myXMLHandler = new ParserLaiyouxi();
			reader.setContentHandler(myXMLHandler);
			reader.parse(new InputSource(is));
			myObj = myXMLHandler.getOBJ();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception while closing the stream is ignored.
		try {
			is.close();
		} catch (Exception e) {
		}
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);
			TelManager tm = new TelManager(context);

			Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			// getRealMetrics is looked up and called by reflection. If that fails, the catch still
			// stores dm, which then holds the zero values of a new DisplayMetrics.
			try {
				@SuppressWarnings("rawtypes")
				Class c = Class.forName("android.view.Display");
				@SuppressWarnings("unchecked")
				Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
				method.invoke(display, dm);
				myObj.setPhone_heightPixels(""+dm.heightPixels);
				myObj.setPhone_widthPixels(""+dm.widthPixels);
			} catch (Exception e) {
				myObj.setPhone_heightPixels(""+dm.heightPixels);
				myObj.setPhone_widthPixels(""+dm.widthPixels);
				e.printStackTrace();
			}
			myObj.setApp_verName(info.versionName);
			myObj.setApp_packageName(info.packageName);
			myObj.setApp_verCode(""+info.versionCode);
			// getApplicationLabel returns a CharSequence, so the cast assumes the label is a
			// String.
			myObj.setApp_Name((String)manager.getApplicationLabel(context.getApplicationInfo()));
			String imei = "";
			try {
				// Above API 28 the identifier is a value stored under the key "imei" and created
				// once: the current milliseconds followed by a random number from 1 to 100. For
				// example, 1700000000000 and 42 give "170000000000042", which later launches read
				// back.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
				    imei = SPUtil.getString(context,"imei");
					if(imei == "") {
						Random r = new Random();
						int index = r.nextInt(100) + 1;
						String cur = String.valueOf(System.currentTimeMillis()) + index;
						SPUtil.putString(context, "imei", cur);
						myObj.setPhone_IMEI(cur);
					} else {
						myObj.setPhone_IMEI(imei);
					}
				}else {
				    // On API 28 and below, TelManager supplies the id, with its own fallbacks for
				    // empty values.
				    myObj.setPhone_IMEI(tm.getDeviceId());
				}
				myObj.setPhone_IMSI(tm.getSubscriberId());
			} catch (Exception e) {
                // If reading telephony identifiers throws, the stored or newly generated value is
                // used for both the IMEI and IMSI fields.
                imei = SPUtil.getString(context,"imei");
			    if(imei == "") {
					Random r = new Random();
					int index = r.nextInt(100) + 1;
					String cur = String.valueOf(System.currentTimeMillis()) + index;
                    SPUtil.putString(context, "imei", cur);
					myObj.setPhone_IMEI(cur);
					myObj.setPhone_IMSI(cur);
				} else {
					myObj.setPhone_IMEI(imei);
					myObj.setPhone_IMSI(imei);
				}
			}
			// Build.VERSION.SDK is the API level as a string.
			myObj.setPhone_Model(android.os.Build.MODEL);
			myObj.setPhone_VERSION_SDK(android.os.Build.VERSION.SDK);
			try{
				// getUUID needs an Activity, and on any failure a fixed string of zeros is stored
				// instead.
				myObj.setPhone_UUID(getUUID((Activity)context));
			}catch(Exception e){
				myObj.setPhone_UUID("0000000000000000");
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return myObj;
	}

	/**
	 * Hashes the Android ID into the high 64 bits of a UUID and the device id and SIM serial into
	 * the low 64 bits, then drops the first dash group. The result is 24 hex digits with no
	 * dashes. A null value is hashed as the string "null" because of the "" + concatenation.
	 */
	public static String getUUID(Activity context){
	    TelephonyManager tm = (TelephonyManager) context.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = ""+tm.getDeviceId();
		String tmSerial = ""+tm.getSimSerialNumber();
		String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
		// The device hash fills the high 32 bits and the serial hash the low 32 bits.
		UUID deviceUuid = new UUID(androidId.hashCode(),((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		String uniqueId = deviceUuid.toString();
		String rid = "";
		//取UUID中除第一段外的字符拼接为新的字符串
		String sArray[] = uniqueId.split("-");
		for(int i=0;i<sArray.length;i++){
			if(i!=0){
				rid += sArray[i];
			}
		}
		return rid;
	}
}
