/*
 * Pins how getModel and getModelList turn a response into objects. They read the code and the
 * result under the given keys and fill the given class by field name, decoding Base64 string
 * values when the last argument is true. getModel is expected to give a model only for code 100.
 * It gives null for any other code, for input that is not JSON, for null input and when a list
 * field is missing. getModelList instead gives an empty list for another code but null for input
 * that is not JSON.
 */
package com.albetia.utils.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ModelUtils' parsing rules and Base64Utils' fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class ModelUtilsTest {

	/**
	 * Fields are private with no setters; the JSON keys match the field names, so the parser fills
	 * fields directly by name.
	 */
	public static class Item {
		private String name;
	}

	public static class Group {
		private String title;
		private String memo;
		private ArrayList<Item> items;
		private String titleIgnore;
	}

	// "title" = 标题, items' names "a" and "b"; titleIgnore is sent but must be skipped
	private static final String GROUP = "{\"title\":\"5qCH6aKY\",\"titleIgnore\":\"eA\","
			+ "\"items\":[{\"name\":\"YQ\"},{\"name\":\"Yg==\"}]}";

	@Test
	public void code100ObjectBecomesDecodedModel() {
		Group group = ModelUtils.getModel("code", "result", Group.class,
				"{\"code\":\"100\",\"result\":" + GROUP + "}", true);
		assertEquals("标题", group.title);
		// memo is absent from the JSON yet expected as "", so missing string fields are filled
		// with an empty string rather than left null.
		assertEquals("", group.memo);
		assertEquals(2, group.items.size());
		assertEquals("a", group.items.get(0).name);
		assertEquals("b", group.items.get(1).name);
		assertNull(group.titleIgnore);
	}

	@Test
	public void otherCodeOrBadJsonGivesNoModel() {
		assertNull(ModelUtils.getModel("code", "result", Group.class,
				"{\"code\":\"101\",\"result\":" + GROUP + "}", true));
		assertNull(ModelUtils.getModel("code", "result", Group.class, "not json", true));
		assertNull(ModelUtils.getModel("code", "result", Group.class, null, true));
		// a list field must be present
		assertNull(ModelUtils.getModel("code", "result", Group.class,
				"{\"code\":\"100\",\"result\":{\"title\":\"YQ\"}}", true));
	}

	@Test
	public void listIsFilledEmptyForOtherCodeNullForBadJson() {
		List<Item> items = ModelUtils.getModelList("code", "result", Item.class,
				"{\"code\":100,\"result\":[{\"name\":\"YQ\"},{\"name\":\"\"}]}", true);
		assertEquals(2, items.size());
		assertEquals("a", items.get(0).name);
		// An empty encoded value comes out as "" instead of failing the whole list.
		assertEquals("", items.get(1).name);
		assertTrue(ModelUtils.getModelList("code", "result", Item.class,
				"{\"code\":\"100001\"}", true).isEmpty());
		assertNull(ModelUtils.getModelList("code", "result", Item.class, "<html>", true));
		assertNull(ModelUtils.getModelList("code", "result", Item.class, null, true));
	}

	@Test
	public void base64DecodeGivesEmptyForNullEmptyOrInvalid() {
		assertEquals("", Base64Utils.decode(null, 1));
		assertEquals("", Base64Utils.decode("", 2));
		// A single character is not a complete Base64 group, so decoding falls back to "".
		assertEquals("", Base64Utils.decode("a", 1));
	}
}
