package server;

import static server.ApiServer.HOST_URL;
import static server.ApiServer.add;
import static server.ApiServer.code;
import static server.ApiServer.html;
import static server.ApiServer.obj;
import static server.ApiServer.ok;
import static server.ApiServer.page;
import static server.ApiServer.route;
import static server.ApiServer.rows;
import static server.ApiServer.table;
import static server.ApiServer.wrap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the maker's server: the plastic-surgery paths of bookapi.example (server.md 3.1 #23-#36)
 * and plasticcustomservice of api.example (2.5).
 * Seed: stubs/seed/plastic.json (tables "plastic_categories" {category_id, category_name}, "hospitals"
 * {hospital_id, category_id, hospital_name, hospital_detail text, hospital_latitude, hospital_longitude,
 * the address names, photo_count}, "items" {item_id, hospital_id, category_id, item_name, item_detail text,
 * photo_count}, "doctors" {doctor_id, item_id, doctor_name, doctor_detail text, working_time months},
 * "custom_service" one row). Posts ("plastic_posts", photos uploaded) and collects ("hospital_collects",
 * "item_collects") are stored. Hospital, item and doctor pages are plain HTML (GET), registered when an
 * answer first hands out their URL. Seed pictures are one placeholder PNG.
 */
final class PlasticApi {
	private static final String IMG = HOST_URL + "/plastic/img.png";
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mN4mr/gPz7MMDIUAABJ17zBLONHiQAAAABJRU5ErkJggg==");

	static void register() {
		route("plastic/img.png", r -> new ApiServer.Reply("image/png", PNG));
		// Hospitals of a category ("0" all), paged; the unfiltered page 1 also carries the categories (S3).
		route("hospitallist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject h : page(filter(table("hospitals"), r.get("category_id")), r)) {
				out.add(hospital(h));
			}
			return first(r) ? ok(obj("categorylist", table("plastic_categories"), "hospitallist", out)) : ok(out);
		});
		// A hospital's items of a category, paged; the unfiltered page 1 also carries the categories
		// that its items have (S3).
		route("hospitalitemlist", r -> {
			List<JSONObject> all = rows("items", "hospital_id", r.get("hospital_id")), out = new ArrayList<JSONObject>(),
					types = new ArrayList<JSONObject>();
			for (JSONObject i : page(filter(all, r.get("category_id")), r)) {
				out.add(item(i));
			}
			for (JSONObject c : table("plastic_categories")) {
				if (!filter(all, c.optString("category_id")).isEmpty()) {
					types.add(c);
				}
			}
			return first(r) ? ok(obj("categorylist", types, "itemlist", out)) : ok(out);
		});
		collects("hospital", "hospitals");
		collects("item", "items");
		// The user's collected hospitals, newest first, paged (S2 PlasticHospitalModel with collect_id).
		route("hospitalcollectlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : page(rows("hospital_collects", "user_id", r.get("user_id")), r)) {
				out.add(hospital(one("hospitals", "hospital_id", c.optString("hospital_id"))).put("collect_id",
						c.optString("collect_id")));
			}
			return ok(out);
		});
		// The user's collected items, newest first, paged (S2 CollectItemModle).
		route("itemcollectlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : page(rows("item_collects", "user_id", r.get("user_id")), r)) {
				out.add(item(one("items", "item_id", c.optString("item_id"))).put("collect_id", c.optString("collect_id")));
			}
			return ok(out);
		});
		// The doctors of an item, paged (S2 HospitalDoctorModel).
		route("doctorlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject d : page(rows("doctors", "item_id", r.get("item_id")), r)) {
				out.add(obj("doctor_name", d.optString("doctor_name"), "doctor_img", IMG, "working_time",
						d.optString("working_time"), "doctor_detail", url("doctor", d.optString("doctor_id"))));
			}
			return ok(out);
		});
		// Posts of a type ("0" all) and of a user ("0" everyone), newest first, paged (S2 PlasticPostBarModel).
		route("postlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject p : page(filter(filter(table("plastic_posts"), "post_type", r.get("post_type")), "user_id",
					r.get("user_id")), r)) {
				out.add(post(p));
			}
			return ok(out);
		});
		// Adds a post with its uploaded photos: 101 unknown user, 102 no text or no photo; B(S1) the new post.
		route("addpost", r -> {
			List<String> photos = r.files.getOrDefault("photo", new ArrayList<String>());
			if (one("members", "user_id", r.get("user_id")) == null) {
				return wrap(code("101"));
			}
			if (r.get("post_content").trim().isEmpty() || photos.isEmpty()) {
				return wrap(code("102"));
			}
			JSONObject p = obj("user_id", r.get("user_id"), "post_type", r.get("post_type"), "post_content",
					r.get("post_content"), "photos", new JSONArray(photos), "publish_time",
					new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			add("plastic_posts", "post_id", p);
			return wrap(ok(post(p)));
		});
		// Removes a post by its id: B(100), or B(101) when unknown.
		route("deletepost", r -> wrap(code(table("plastic_posts").removeAll(rows("plastic_posts", "post_id",
				r.get("post_id"))) ? "100" : "101")));
		// The customer-service contacts (S1 CustomServiceModel).
		route("plasticcustomservice", r -> table("custom_service").isEmpty() ? code("101") : ok(table("custom_service").get(0)));
	}

	/**
	 * The state, add and delete paths of the collects of one kind ("hospital" or "item"): state gives
	 * {collect_id} or "0"; add gives the new or existing {collect_id}, 101 for an unknown user or target;
	 * delete by collect_id, 101 when unknown.
	 */
	private static void collects(String kind, String targets) {
		String key = kind + "_id", store = kind + "_collects";
		route(kind + "collectstate", r -> {
			JSONObject c = one(store, "user_id", r.get("user_id"), key, r.get(key));
			return ok(obj("collect_id", c == null ? "0" : c.optString("collect_id")));
		});
		route("add" + kind + "collect", r -> {
			if (one("members", "user_id", r.get("user_id")) == null || one(targets, key, r.get(key)) == null) {
				return code("101");
			}
			JSONObject c = one(store, "user_id", r.get("user_id"), key, r.get(key));
			return ok(obj("collect_id", c != null ? c.optString("collect_id")
					: add(store, "collect_id", obj("user_id", r.get("user_id"), key, r.get(key)))));
		});
		route("delete" + kind + "collect", r -> code(table(store).removeAll(rows(store, "collect_id", r.get("collect_id")))
				? "100" : "101"));
	}

	/** Page 1 without a category filter. */
	private static boolean first(ApiServer.Req r) {
		return r.num("page", 1) == 1 && any(r.get("category_id"));
	}

	private static List<JSONObject> filter(List<JSONObject> rows, String categoryId) {
		return filter(rows, "category_id", categoryId);
	}

	/** The rows whose key holds the value; "" and "0" keep all. */
	private static List<JSONObject> filter(List<JSONObject> rows, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (any(value) || value.equals(o.optString(key))) {
				out.add(o);
			}
		}
		return out;
	}

	private static boolean any(String id) {
		return id.isEmpty() || "0".equals(id);
	}

	/** The list fields of a hospital (PlasticHospitalModel). */
	private static JSONObject hospital(JSONObject h) throws JSONException {
		JSONObject out = obj("hospital_detail", url("hospital", h.optString("hospital_id")), "category_name",
				category(h), "photolist", photos(h));
		for (String k : new String[] { "hospital_id", "hospital_name", "hospital_latitude", "hospital_longitude",
				"country_name", "province_name", "city_name", "district_name", "address_detail", "photo_count" }) {
			out.put(k, h.optString(k));
		}
		return out;
	}

	/** The list fields of an item (PlasticProjectModel, CollectItemModle). */
	private static JSONObject item(JSONObject i) throws JSONException {
		JSONObject h = one("hospitals", "hospital_id", i.optString("hospital_id"));
		return obj("item_id", i.optString("item_id"), "item_name", i.optString("item_name"), "item_detail",
				url("item", i.optString("item_id")), "hospital_name", h == null ? "" : h.optString("hospital_name"),
				"category_name", category(i), "photo_count", i.optString("photo_count"), "photolist", photos(i));
	}

	private static JSONObject post(JSONObject p) throws JSONException {
		JSONObject m = one("members", "user_id", p.optString("user_id"));
		List<JSONObject> photos = new ArrayList<JSONObject>();
		JSONArray urls = p.getJSONArray("photos");
		for (int i = 0; i < urls.length(); i++) {
			photos.add(obj("thumb_img", urls.getString(i), "big_img", urls.getString(i)));
		}
		return obj("post_id", p.optString("post_id"), "member_name", m == null ? "" : m.optString("login_name"),
				"member_photo", m == null ? "" : m.optString("member_photo"), "publish_time", p.optString("publish_time"),
				"post_content", p.optString("post_content"), "photo_list", photos);
	}

	private static String category(JSONObject row) {
		JSONObject c = one("plastic_categories", "category_id", row.optString("category_id"));
		return c == null ? "" : c.optString("category_name");
	}

	/** photo_count placeholder pictures (PostImageModel). */
	private static List<JSONObject> photos(JSONObject row) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < row.optInt("photo_count"); i++) {
			out.add(obj("thumb_img", IMG, "big_img", IMG));
		}
		return out;
	}

	/** The URL of the plain page of a hospital, item or doctor, built from its row; its GET route is registered here. */
	private static String url(String kind, String id) {
		String path = "plastic/" + kind + "/" + id + ".html";
		route(path, r -> {
			JSONObject row = one(kind + "s", kind + "_id", id);
			String title = row.optString(kind + "_name");
			return html("<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
					+ esc(title) + "</h1><p>" + esc(row.optString(kind + "_detail")) + "</p></body></html>");
		});
		return HOST_URL + "/" + path;
	}

	private static JSONObject one(String table, String... kv) {
		List<JSONObject> found = rows(table, kv);
		return found.isEmpty() ? null : found.get(0);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
