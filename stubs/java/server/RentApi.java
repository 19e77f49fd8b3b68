package server;

import static server.ApiServer.add;
import static server.ApiServer.code;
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
 * Stand-in for the maker's server: the house-rent paths of api.example (server.md 2.3). Seed:
 * stubs/seed/rent.json, table "rents" {rent_id, rent_state "0" offer / "1" wanted, entire_state "0" whole /
 * "1" shared, user_id, region ids, latitude, longitude, photos: URLs, rent_detail HTML, ...}. Published ads go
 * to "rents" (the typed detail kept as escaped HTML, the uploaded photos stored by ApiServer), collects to
 * "rent_collects". Lists are newest first, or nearest first when a position is sent.
 */
final class RentApi {
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPQa7v3Hx9mGBkKAF2UpEGCBu5iAAAAAElFTkSuQmCC");
	private static final String[] FIELDS = { "rent_title", "memo", "rent_price", "bond", "entire_state", "land_mark_building",
			"tel", "country_id", "province_id", "city_id", "district_id", "house_address", "latitude", "longitude", "rent_state",
			"user_id" };

	static void register() {
		route("rent/img.png", r -> new ApiServer.Reply("image/png", PNG));
		// The latest five offers and wanted ads (S1 RentMainModel).
		route("houserentindex", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>(), in = new ArrayList<JSONObject>();
			for (JSONObject rent : table("rents")) {
				List<JSONObject> to = "0".equals(rent.optString("rent_state")) ? out : in;
				if (to.size() < 5) {
					to.add(row(rent));
				}
			}
			return ok(obj("rentoutlist", out, "rentinlist", in));
		});
		// One kind of ad ("0" offers, "1" wanted), of one owner ("0" all) and letting ("2" any), paged (S2).
		route("houserentlist", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>(), out = new ArrayList<JSONObject>();
			for (JSONObject rent : rows("rents", "rent_state", r.get("rent_state"))) {
				if (any(r.get("user_id"), "0", rent.optString("user_id")) && any(r.get("entire_state"), "2", rent.optString("entire_state"))) {
					found.add(rent);
				}
			}
			found.sort((a, b) -> Double.compare(distance(a, r), distance(b, r)));
			for (JSONObject rent : page(found, r)) {
				out.add(row(rent));
			}
			return ok(out);
		});
		// An ad with its photos, owner, views (counted here) and the user's collect ("0" none); an unknown
		// id answers an empty ad (S1 RentDetailsModel).
		route("houserentinfo", r -> {
			JSONObject rent = one("rents", "rent_id", r.get("rent_id"));
			if (rent == null) {
				return ok(obj("photolist", new JSONArray()));
			}
			rent.put("visit_count", String.valueOf(rent.optInt("visit_count") + 1));
			JSONObject d = row(rent), owner = one("members", "user_id", rent.optString("user_id"));
			JSONObject collect = one("rent_collects", "user_id", r.get("user_id"), "rent_id", rent.optString("rent_id"));
			JSONArray photos = rent.optJSONArray("photos"), list = new JSONArray();
			for (int i = 0; photos != null && i < photos.length(); i++) {
				list.put(obj("thumb_img", photos.getString(i), "big_img", photos.getString(i)));
			}
			for (String k : new String[] { "memo", "land_mark_building", "latitude", "bond", "entire_state", "tel", "rent_detail", "visit_count" }) {
				d.put(k, rent.optString(k));
			}
			return ok(d.put("logitude", rent.optString("longitude")).put("photo_count", String.valueOf(list.length()))
					.put("photolist", list).put("member_name", owner == null ? "" : owner.optString("login_name"))
					.put("collect_id", collect == null ? "0" : collect.optString("collect_id")));
		});
		// 101 unknown member or ad, 103 already collected (S1 {collect_id}).
		route("collecthouserent", r -> {
			if (one("members", "user_id", r.get("user_id")) == null || one("rents", "rent_id", r.get("rent_id")) == null) {
				return code("101");
			}
			if (one("rent_collects", "user_id", r.get("user_id"), "rent_id", r.get("rent_id")) != null) {
				return code("103");
			}
			return ok(obj("collect_id", add("rent_collects", "collect_id", obj("user_id", r.get("user_id"), "rent_id", r.get("rent_id")))));
		});
		route("deletehouserentcollect", r -> code(table("rent_collects").removeAll(rows("rent_collects", "collect_id", r.get("collect_id"))) ? "100" : "101"));
		// A member's collected ads of one kind, newest collect first, each with its collect_id (S2).
		route("houserentcollectlist", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>(), out = new ArrayList<JSONObject>();
			for (JSONObject c : rows("rent_collects", "user_id", r.get("user_id"))) {
				JSONObject rent = one("rents", "rent_id", c.optString("rent_id"), "rent_state", r.get("rent_state"));
				if (rent != null) {
					found.add(row(rent).put("collect_id", c.optString("collect_id")));
				}
			}
			for (JSONObject row : page(found, r)) {
				out.add(row);
			}
			return ok(out);
		});
		route("deletehouserent", r -> code(table("rents").removeAll(rows("rents", "rent_id", r.get("rent_id"))) ? "100" : "101"));
		// Multipart, answered Base64-wrapped: 101 unknown member, 104 an offer without photos, 105 an empty photo.
		route("addhouserent", r -> {
			if (one("members", "user_id", r.get("user_id")) == null) {
				return wrap(code("101"));
			}
			List<String> photos = r.files.containsKey("photo") ? r.files.get("photo") : new ArrayList<String>();
			if ("0".equals(r.get("rent_state")) && photos.isEmpty()) {
				return wrap(code("104"));
			}
			for (String url : photos) {
				if (ApiServer.file(url).length == 0) {
					return wrap(code("105"));
				}
			}
			JSONObject rent = new JSONObject();
			for (String k : FIELDS) {
				rent.put(k, r.get(k));
			}
			String detail = r.get("rent_detail").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
			rent.put("rent_detail", "<p>" + detail + "</p>").put("photos", new JSONArray(photos)).put("visit_count", "0")
					.put("publish_time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
			return wrap(ok(obj("rent_id", add("rents", "rent_id", rent))));
		});
	}

	/** The list fields of an ad (RentMainOutModel; RentMainInModel ignores house_photo). */
	private static JSONObject row(JSONObject rent) throws JSONException {
		JSONArray photos = rent.optJSONArray("photos");
		JSONObject row = obj("house_photo", photos == null || photos.length() == 0 ? "" : photos.getString(0));
		for (String k : new String[] { "rent_id", "rent_title", "rent_price", "publish_time", "house_address" }) {
			row.put(k, rent.optString(k));
		}
		for (String level : new String[] { "country", "province", "city", "district" }) {
			JSONObject region = one("regions", "region_id", rent.optString(level + "_id"));
			row.put(level + "_name", region == null ? "" : region.optString("region_name"));
		}
		return row;
	}

	/** Kilometres from the position sent; 0 for every ad when none ("0") is sent. */
	private static double distance(JSONObject rent, ApiServer.Req r) {
		double la = num(r.get("latitude")), lo = num(r.get("longitude"));
		if (la == 0 && lo == 0) {
			return 0;
		}
		double dx = (num(rent.optString("longitude")) - lo) * Math.cos(Math.toRadians(la)), dy = num(rent.optString("latitude")) - la;
		return 111.2 * Math.sqrt(dx * dx + dy * dy);
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The wanted value, or anything when the wanted value is "" or the given "any" value. */
	private static boolean any(String wanted, String all, String value) {
		return wanted.isEmpty() || all.equals(wanted) || wanted.equals(value);
	}

	private static JSONObject one(String table, String... kv) {
		List<JSONObject> found = rows(table, kv);
		return found.isEmpty() ? null : found.get(0);
	}
}
