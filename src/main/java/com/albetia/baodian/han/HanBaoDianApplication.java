/*
 * Starts location updates once per process start and saves the country, latitude and longitude
 * into stored user info for each fix whose two coordinates are both positive.
 */
package com.albetia.baodian.han;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.albetia.baodian.han.utils.UserInfoUtils;

public class HanBaoDianApplication extends Application {

	private static final String tag = HanBaoDianApplication.class.getName();
	
	/**
	 * The application context, used by the listener for as long as the process lives.
	 */
	private Context context;
	private LocationManagerProxy locationManager;

	@Override
	public void onCreate() {
		super.onCreate();

		context = getApplicationContext();

		locationManager = LocationManagerProxy.getInstance(this);
		// Arguments follow Android's LocationManager order: provider name, minimum time in
		// milliseconds, minimum distance in metres.
		locationManager.requestLocationUpdates("lbs", 10000, 10, new AMapLocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
			}

			@Override
			public void onLocationChanged(AMapLocation location) {

				if (location != null) {
					Double geoLat = location.getLatitude();
					Double geoLng = location.getLongitude();
					// A fix with zero or negative latitude or longitude is ignored and the old
					// values stay stored.
					if (geoLat > 0 && geoLng > 0) {
						
						UserInfoUtils.saveUserInfoByName(context, "country", location.getCountry());
						// Stored as text, e.g. 39.9 becomes "39.9".
						UserInfoUtils.saveUserInfoByName(context, "la", geoLat+"");
						UserInfoUtils.saveUserInfoByName(context, "lo", geoLng+"");
					} 
				}

			}
		});

	}
}
