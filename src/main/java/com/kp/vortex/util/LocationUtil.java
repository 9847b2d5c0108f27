/*
 * Stores the newest last-known fix among the enabled location providers in two static fields.
 * Without any fix the fields keep their previous values, which are 0 until a fix is found, and a
 * missing permission is only logged.
 */
package com.kp.vortex.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.kp.fmk.toast.Logger;

/**
 * 当前位置：取系统最近一次定位，未取到时为0
 *
 */
public class LocationUtil {

	/** 纬度 */
	public static double latitude;

	/** 经度 */
	public static double longitude;

	/** 更新位置（需已获得定位权限） */
	public static void updateLocation(Context context) {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			// getProviders(true) lists only enabled providers.
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				// 取最新的一次定位
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (SecurityException e) {
			Logger.error("LocationUtil", "updateLocation : " + e);
		}
	}
}
