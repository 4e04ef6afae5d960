/*
 * Wraps one location client and sends every fix it reports to MapManager.updatePositionCallBack.
 * Nothing is reported until startLocation is called.
 */
package com.elnovex.lzddz.mi;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.cocos2dx.javascript.MapManager;

/**
 * Wraps one location client. Every location it delivers, on the main thread, goes to
 * MapManager.updatePositionCallBack.
 */
public class LocationClients {

	private AMapLocationClient locationClient;

	public LocationClients(Context context){
		locationClient = new AMapLocationClient(context);
		// The listener is attached in the constructor, before any startLocation call, so the first
		// fix has a receiver.
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				MapManager.updatePositionCallBack(location);
			}
		});
	}

	/**
	 * Starts delivering fixes to the listener set in the constructor. It can be called only on a
	 * constructed instance.
	 */
	public void startLocation(){
		locationClient.startLocation();
	}
}
