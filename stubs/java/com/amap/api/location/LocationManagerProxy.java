package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy: a plain "device" with no radio. It
 * reports the fix that the start command sets (-Dlocation.la, -Dlocation.lo, -Dlocation.country;
 * by default a point in Beijing and China's name 中国) or that a test sets with setLocation.
 */
public class LocationManagerProxy {

	private static double latitude = Double.parseDouble(System.getProperty("location.la", "39.9042"));
	private static double longitude = Double.parseDouble(System.getProperty("location.lo", "116.4074"));
	private static String country = System.getProperty("location.country", "中国");
	private static AMapLocationListener listener;

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/** Keeps the listener (the latest one) and reports the current fix to it at once. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener locationListener) {
		listener = locationListener;
		report();
	}

	/** Moves the device: the listener gets the new fix. */
	public static void setLocation(double la, double lo, String countryName) {
		latitude = la;
		longitude = lo;
		country = countryName;
		if (listener != null) {
			report();
		}
	}

	private static void report() {
		listener.onLocationChanged(new AMapLocation(latitude, longitude, country));
	}
}
