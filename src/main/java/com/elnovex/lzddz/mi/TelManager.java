/*
 * Wraps TelephonyManager so the device id is never empty. An empty id falls back to the Android
 * ID, and a null or empty result on either path falls back to the current milliseconds as a
 * decimal string.
 */
package com.elnovex.lzddz.mi;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class TelManager {
	
	TelephonyManager tm;
	Context tcontext;
	public TelManager(Context context){
		this.tcontext = context;
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

	}
	
	public String getDeviceId(){
		if("".equals(tm.getDeviceId())){
			String tmp = Settings.Secure.getString(tcontext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if(tmp == null || tmp.length() == 0){
				tmp = String.valueOf(System.currentTimeMillis());
			}
			return tmp;
		}
		String imei = tm.getDeviceId();
		if(imei == null || imei.length() == 0){
		    imei = String.valueOf(System.currentTimeMillis());
        }
		return imei;
	}
	public String getSubscriberId(){
		// Passed through unchanged, so it may be null.
		return tm.getSubscriberId();
	}
	



}
