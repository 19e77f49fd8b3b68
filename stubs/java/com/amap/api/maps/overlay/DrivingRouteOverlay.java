package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's DrivingRouteOverlay: draws a drive path on the map as a start marker,
 * an end marker and the line through the path's points.
 */
public class DrivingRouteOverlay {

	private final AMap map;
	private final List<LatLng> points = new ArrayList<LatLng>();
	private final LatLng start, end;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target) {
		this.map = map;
		this.start = latLng(start);
		this.end = latLng(target);
		for (LatLonPoint p : path.getPolyline()) {
			points.add(latLng(p));
		}
	}

	/** The app calls this only before addToMap, when nothing of this overlay is on the map yet. */
	public void removeFromMap() {
	}

	public void addToMap() {
		map.addMarker(new MarkerOptions().position(start));
		map.addMarker(new MarkerOptions().position(end));
		PolylineOptions line = new PolylineOptions();
		for (LatLng p : points) {
			line.add(p);
		}
		map.addPolyline(line);
	}

	/** Centres the camera on the route. */
	public void zoomToSpan() {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (LatLng p : points) {
			b.include(p);
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 0));
	}

	private static LatLng latLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}
}
