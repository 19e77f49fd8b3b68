package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's AMapLocation: a Location that also carries the country's name
 * (never null). Made only by the stand-in LocationManagerProxy.
 */
public class AMapLocation extends Location {

	private final String country;

	AMapLocation(double latitude, double longitude, String country) {
		super("lbs");
		setLatitude(latitude);
		setLongitude(longitude);
		this.country = country == null ? "" : country;
	}

	public String getCountry() {
		return country;
	}
}
