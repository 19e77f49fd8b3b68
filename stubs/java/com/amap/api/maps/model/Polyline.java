package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for the AMap SDK's Polyline: a line on the map. */
public class Polyline {

	private final List<LatLng> points;

	public Polyline(List<LatLng> points) {
		this.points = points;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
