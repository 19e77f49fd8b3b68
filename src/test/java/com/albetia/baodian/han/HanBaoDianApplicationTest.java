/*
 * Robolectric tests checking that the location passed through LocationManagerProxy shows up in
 * user info under "country", "la" and "lo". The starting fix is 39.9042, 116.4074, and
 * keepsNewFixesAndDropsZero shows that a 0,0 fix leaves the stored values unchanged.
 */
package com.albetia.baodian.han;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.albetia.baodian.han.utils.UserInfoUtils;
import com.amap.api.location.LocationManagerProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application keeps the device's position and country. */
@RunWith(RobolectricTestRunner.class)
public class HanBaoDianApplicationTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void backToTheStartFix() {
		// Sets the proxy back to the starting fix after each test, so the fix keepsTheFixFromStart
		// expects does not depend on which test ran before it.
		LocationManagerProxy.setLocation(39.9042, 116.4074, "中国");
	}

	@Test
	public void keepsTheFixFromStart() {
		// The stored country is compared with the china string resource, not with the raw value
		// passed to setLocation.
		assertEquals(app.getString(R.string.china), UserInfoUtils.getUserInfo(app, "country"));
		assertEquals("39.9042", UserInfoUtils.getUserInfo(app, "la"));
		assertEquals("116.4074", UserInfoUtils.getUserInfo(app, "lo"));
	}

	@Test
	public void keepsNewFixesAndDropsZero() {
		LocationManagerProxy.setLocation(37.5665, 126.978, "韩国");
		assertEquals("韩国", UserInfoUtils.getUserInfo(app, "country"));
		assertEquals("37.5665", UserInfoUtils.getUserInfo(app, "la"));
		assertEquals("126.978", UserInfoUtils.getUserInfo(app, "lo"));

		// A fix at 0,0 changes neither the country nor the coordinates, so the values from the
		// line above remain.
		LocationManagerProxy.setLocation(0, 0, "中国");
		assertEquals("韩国", UserInfoUtils.getUserInfo(app, "country"));
		assertEquals("37.5665", UserInfoUtils.getUserInfo(app, "la"));
	}
}
