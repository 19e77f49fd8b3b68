/*
 * Checks that a POST to a local port expected to refuse connections, with a null value in the
 * parameter map, returns JSON whose response code is 100001 rather than throwing.
 */
package com.albetia.utils.tools;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.albetia.baodian.han.data.JsonParse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetPostUtilsTest {

	@Test
	public void failedConnectionGivesCode100001() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", null);
		String result = GetPostUtils.getDataByPostEnstry("http://localhost:9/x", params, Base64.NO_WRAP);
		assertEquals(100001, JsonParse.getResponceCode(result));
	}
}
