package com.amap.api.maps.model;

/** Stand-in for the AMap SDK's CameraPosition: where the map's centre is. */
public class CameraPosition {

	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}
