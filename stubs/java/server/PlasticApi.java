package server;

import static server.ApiServer.add;
import static server.ApiServer.addCollect;
import static server.ApiServer.any;
import static server.ApiServer.author;
import static server.ApiServer.code;
import static server.ApiServer.collectId;
import static server.ApiServer.collectList;
import static server.ApiServer.copy;
import static server.ApiServer.filter;
import static server.ApiServer.html;
import static server.ApiServer.member;
import static server.ApiServer.now;
import static server.ApiServer.obj;
import static server.ApiServer.ok;
import static server.ApiServer.one;
import static server.ApiServer.page;
import static server.ApiServer.pageUrl;
import static server.ApiServer.photos;
import static server.ApiServer.picture;
import static server.ApiServer.remove;
import static server.ApiServer.route;
import static server.ApiServer.rows;
import static server.ApiServer.table;
import static server.ApiServer.wrap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's server: the plastic-surgery paths of bookapi.example
 * and plasticcustomservice of api.example.
 * Seed: stubs/seed/plastic.json (tables "plastic_categories" {category_id, category_name}, "hospitals"
 * {hospital_id, category_id, hospital_name, hospital_detail text, hospital_latitude, hospital_longitude,
 * the address names, photo_count}, "items" {item_id, hospital_id, category_id, item_name, item_detail text,
 * photo_count}, "doctors" {doctor_id, item_id, doctor_name, doctor_detail text, working_time months},
 * "custom_service" one row). Posts ("plastic_posts", photos uploaded) and collects ("hospital_collects",
 * "item_collects") are stored. Hospital, item and doctor pages are plain HTML (GET plastic/<kind>/<id>.html).
 * Seed pictures are one placeholder PNG.
 */
final class PlasticApi {
	private static final String IMG = picture("plastic/img.png", "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mN4mr/gPz7MMDIUAABJ17zBLONHiQAAAABJRU5ErkJggg==");

	static void register() {
		for (String kind : new String[] { "hospital", "item", "doctor" }) {
			route("plastic/" + kind + "/", r -> html(one(kind + "s", kind + "_id", r.get("id")), kind + "_name", kind + "_detail"));
		}
		// Hospitals of a category ("0" all), paged; the unfiltered page 1 also carries the categories (S3).
		route("hospitallist", r -> {
			List<JSONObject> out = page(filter(table("hospitals"), "category_id", r.get("category_id")), r, PlasticApi::hospital);
			return first(r) ? ok(obj("categorylist", table("plastic_categories"), "hospitallist", out)) : ok(out);
		});
		// A hospital's items of a category, paged; the unfiltered page 1 also carries the categories
		// that its items have (S3).
		route("hospitalitemlist", r -> {
			List<JSONObject> types = new ArrayList<JSONObject>(),
					out = page(filter(rows("items", "hospital_id", r.get("hospital_id")), "category_id", r.get("category_id")), r, PlasticApi::item);
			for (JSONObject c : table("plastic_categories")) {
				if (!rows("items", "hospital_id", r.get("hospital_id"), "category_id", c.optString("category_id")).isEmpty()) {
					types.add(c);
				}
			}
			return first(r) ? ok(obj("categorylist", types, "itemlist", out)) : ok(out);
		});
		collects("hospital", "hospitals", PlasticApi::hospital);
		collects("item", "items", PlasticApi::item);
		// The doctors of an item, paged (S2 HospitalDoctorModel).
		route("doctorlist", r -> ok(page(rows("doctors", "item_id", r.get("item_id")), r,
				d -> obj("doctor_name", d.optString("doctor_name"), "doctor_img", IMG, "working_time", d.optString("working_time"),
						"doctor_detail", pageUrl("plastic/doctor", d.optString("doctor_id"))))));
		// Posts of a type ("0" all) and of a user ("0" everyone), newest first, paged (S2 PlasticPostBarModel).
		route("postlist", r -> ok(page(filter(filter(table("plastic_posts"), "post_type", r.get("post_type")), "user_id",
				r.get("user_id")), r, PlasticApi::post)));
		// Adds a post with its uploaded photos: 101 unknown user, 102 no text or no photo; B(S1) the new post.
		route("addpost", r -> {
			List<String> photos = r.files.getOrDefault("photo", new ArrayList<String>());
			if (member(r) == null) {
				return wrap(code("101"));
			}
			if (r.get("post_content").trim().isEmpty() || photos.isEmpty()) {
				return wrap(code("102"));
			}
			JSONObject p = obj("user_id", r.get("user_id"), "post_type", r.get("post_type"), "post_content",
					r.get("post_content"), "photos", new JSONArray(photos), "publish_time", now());
			add("plastic_posts", "post_id", p);
			return wrap(ok(post(p)));
		});
		// Removes a post by its id: B(100), or B(101) when unknown.
		route("deletepost", r -> wrap(remove(r, "plastic_posts", "post_id")));
		// The customer-service contacts (S1 CustomServiceModel).
		route("plasticcustomservice", r -> table("custom_service").isEmpty() ? code("101") : ok(table("custom_service").get(0)));
	}

	/**
	 * The paths of the collects of one kind ("hospital" or "item"): state gives {collect_id} or "0"; add gives
	 * the new or existing {collect_id}; delete by collect_id; the list, newest first, paged, in the target's form.
	 */
	private static void collects(String kind, String targets, ApiServer.Form form) {
		String key = kind + "_id", store = kind + "_collects";
		route(kind + "collectstate", r -> ok(obj("collect_id", collectId(store, key, r.get("user_id"), r.get(key)))));
		route("add" + kind + "collect", r -> addCollect(r, store, targets, key, false));
		route("delete" + kind + "collect", r -> remove(r, store, "collect_id"));
		route(kind + "collectlist", r -> collectList(r, store, targets, key, form));
	}

	/** Page 1 without a category filter. */
	private static boolean first(ApiServer.Req r) {
		return r.num("page", 1) == 1 && any(r.get("category_id"));
	}

	/** The list fields of a hospital (PlasticHospitalModel). */
	private static JSONObject hospital(JSONObject h) throws JSONException {
		return copy(h, obj("hospital_detail", pageUrl("plastic/hospital", h.optString("hospital_id")), "category_name",
				category(h), "photolist", pictures(h)), "hospital_id", "hospital_name", "hospital_latitude", "hospital_longitude",
				"country_name", "province_name", "city_name", "district_name", "address_detail", "photo_count");
	}

	/** The list fields of an item (PlasticProjectModel, CollectItemModle). */
	private static JSONObject item(JSONObject i) throws JSONException {
		JSONObject h = one("hospitals", "hospital_id", i.optString("hospital_id"));
		return obj("item_id", i.optString("item_id"), "item_name", i.optString("item_name"), "item_detail",
				pageUrl("plastic/item", i.optString("item_id")), "hospital_name", h == null ? "" : h.optString("hospital_name"),
				"category_name", category(i), "photo_count", i.optString("photo_count"), "photolist", pictures(i));
	}

	private static JSONObject post(JSONObject p) throws JSONException {
		return author(obj("post_id", p.optString("post_id"), "publish_time", p.optString("publish_time"), "post_content",
				p.optString("post_content"), "photo_list", photos(p.getJSONArray("photos"))), p.optString("user_id"));
	}

	private static String category(JSONObject row) {
		JSONObject c = one("plastic_categories", "category_id", row.optString("category_id"));
		return c == null ? "" : c.optString("category_name");
	}

	/** photo_count placeholder pictures (PostImageModel). */
	private static List<JSONObject> pictures(JSONObject row) throws JSONException {
		return photos(new JSONArray(Collections.nCopies(row.optInt("photo_count"), IMG)));
	}
}
