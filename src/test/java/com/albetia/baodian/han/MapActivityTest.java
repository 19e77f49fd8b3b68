/*
 * Opens MapActivity with an intent holding a name, a background colour, a style and an optional
 * lat/lng as strings, then inspects the AMap behind mv_map. Style 0 marks one point, style 2 lets
 * the user pick a point and hands it back as the result, and style 1 marks the user and the target
 * and draws a route between them. The user's own place is read back from the saved user info under
 * la and lo, and every position assert compares against those or the given point.
 */
package com.albetia.baodian.han;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.albetia.baodian.han.utils.UserInfoUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map screen with the maps stand-in (show a point, pick a point, the drive route). */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	/**
	 * Application context, used both to build the intents and to read and check the saved user
	 * info.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * lat and lng may be null, in which case the screen falls back to the user's saved place;
	 * style chooses the mode.
	 */
	private MapActivity open(int style, String lat, String lng) {
		Intent intent = new Intent(app, MapActivity.class).putExtra("name", "首尔明洞酒店")
				.putExtra("bg", R.color.hotel_bg).putExtra("style", style).putExtra("lat", lat).putExtra("lng", lng);
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		// Idling the main looper runs posted work, so markers and the camera are in place before
		// any assert reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static AMap map(Activity activity) {
		return ((MapView) activity.findViewById(R.id.mv_map)).getMap();
	}

	/**
	 * Compares with a 1e-9 tolerance rather than exact equality, since coordinates pass through
	 * string parsing and averaging.
	 */
	private static void assertAt(double lat, double lng, LatLng point) {
		assertEquals(lat, point.latitude, 1e-9);
		assertEquals(lng, point.longitude, 1e-9);
	}

	/**
	 * Parses a saved coordinate; a missing or non-numeric value throws, which fails the test.
	 */
	private double saved(String key) {
		return Double.parseDouble(UserInfoUtils.getUserInfo(app, key));
	}

	@Test
	public void showsAPoint() {
		MapActivity activity = open(0, "37.5636", "126.9826");
		assertEquals("首尔明洞酒店", ((TextView) activity.findViewById(R.id.tv_base_top_title)).getText().toString());
		// Showing a point needs no confirm, so the top-right more text is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_base_top_more).getVisibility());
		// Exactly one marker, at the given point, with the camera centred on it.
		assertEquals(1, map(activity).getMapScreenMarkers().size());
		assertAt(37.5636, 126.9826, map(activity).getMapScreenMarkers().get(0).getPosition());
		assertAt(37.5636, 126.9826, map(activity).getCameraPosition().target);
		// without a point the user's place is marked
		assertAt(saved("la"), saved("lo"), map(open(0, null, null)).getMapScreenMarkers().get(0).getPosition());
	}

	@Test
	public void picksAPoint() {
		MapActivity activity = open(2, null, null);
		View hint = activity.findViewById(R.id.tv_map_hint), center = activity.findViewById(R.id.iv_map_center);
		// the first time the hint covers the map
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals(View.GONE, center.getVisibility());
		// The first pick screen stores map_hint as 1, and that is why the later visit below opens
		// with the hint hidden.
		assertEquals("1", UserInfoUtils.getUserInfo(app, "map_hint"));
		hint.performClick();
		assertEquals(View.GONE, hint.getVisibility());
		assertEquals(View.VISIBLE, center.getVisibility());
		// Dismissing the hint shows the centre pin with the camera on the user's saved place.
		assertAt(saved("la"), saved("lo"), map(activity).getCameraPosition().target);

		// the user drags the map, goes back to the own place, drags again and confirms
		AMap aMap = map(activity);
		// Bounds built from a single point with padding 0 centre the camera on that point, the way
		// a drag would move it.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(new LatLng(35.1, 129.0)).build(), 0));
		// The location button brings the camera back to the saved la/lo.
		activity.findViewById(R.id.iv_map_location).performClick();
		assertAt(saved("la"), saved("lo"), aMap.getCameraPosition().target);
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(new LatLng(37.5, 127.25)).build(), 0));
		// Confirm returns result code 100 with the camera target as strings: 37.5 and 127.25 come
		// back as "37.5" and "127.25".
		activity.findViewById(R.id.ll_base_top_more).performClick();
		assertEquals(100, shadowOf(activity).getResultCode());
		assertEquals("37.5", shadowOf(activity).getResultIntent().getStringExtra("la"));
		assertEquals("127.25", shadowOf(activity).getResultIntent().getStringExtra("lo"));
		assertTrue(activity.isFinishing());

		// later visits only show the button, which toggles the hint
		MapActivity again = open(2, null, null);
		View hint2 = again.findViewById(R.id.tv_map_hint);
		assertEquals(View.GONE, hint2.getVisibility());
		// bn_map_hint toggles the hint: the first tap shows it, the second hides it again.
		again.findViewById(R.id.bn_map_hint).performClick();
		assertEquals(View.VISIBLE, hint2.getVisibility());
		again.findViewById(R.id.bn_map_hint).performClick();
		assertEquals(View.GONE, hint2.getVisibility());
	}

	@Test
	public void drawsTheDriveRoute() {
		MapActivity activity = open(1, "37.5636", "126.9826");
		AMap aMap = map(activity);
		// Two markers: index 0 is the user's saved place, index 1 the target from the intent.
		assertEquals(2, aMap.getMapScreenMarkers().size());
		assertAt(saved("la"), saved("lo"), aMap.getMapScreenMarkers().get(0).getPosition());
		assertAt(37.5636, 126.9826, aMap.getMapScreenMarkers().get(1).getPosition());
		// A single polyline carries the drive route.
		assertEquals(1, aMap.getPolylines().size());
		// The camera sits on the midpoint: with the user at 37.0, 127.0 the target would be
		// 37.2818, 126.9913.
		assertAt((saved("la") + 37.5636) / 2, (saved("lo") + 126.9826) / 2, aMap.getCameraPosition().target);
	}
}
