package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's AMap: the map's state only. Markers and lines are kept in lists, the
 * camera is a centre point (at first Beijing, as the real map starts), and "loaded" is reported once,
 * on the main looper, to the listener that is set.
 */
public class AMap {

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428));

	/** The stand-in shows no "my location" layer, so every type looks the same. */
	public void setMyLocationType(int type) {
	}

	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onMapLoaded();
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition());
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options.getPoints());
		polylines.add(line);
		return line;
	}

	/** Removes every marker and line. */
	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** The lines on the map (not an SDK member: the stand-in's way to show what a route drew). */
	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}
}
