package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the AMap search SDK's DrivePath: the points of a drive, in order. */
public class DrivePath {

	private final List<LatLonPoint> polyline;

	DrivePath(LatLonPoint... points) {
		polyline = Arrays.asList(points);
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
