package server;

import static server.ApiServer.add;
import static server.ApiServer.addCollect;
import static server.ApiServer.code;
import static server.ApiServer.collectId;
import static server.ApiServer.collectList;
import static server.ApiServer.copy;
import static server.ApiServer.esc;
import static server.ApiServer.filter;
import static server.ApiServer.member;
import static server.ApiServer.metres;
import static server.ApiServer.now;
import static server.ApiServer.number;
import static server.ApiServer.obj;
import static server.ApiServer.ok;
import static server.ApiServer.one;
import static server.ApiServer.page;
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
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the maker's server: the house-rent paths of api.example. Seed:
 * stubs/seed/rent.json, table "rents" {rent_id, rent_state "0" offer / "1" wanted, entire_state "0" whole /
 * "1" shared, user_id, region ids, latitude, longitude, photos: URLs, rent_detail HTML, ...}. Published ads go
 * to "rents" (the typed detail kept as escaped HTML, the uploaded photos stored by ApiServer), collects to
 * "rent_collects". Lists are newest first, or nearest first when a position is sent.
 */
final class RentApi {
	private static final String[] FIELDS = { "rent_title", "memo", "rent_price", "bond", "entire_state", "land_mark_building",
			"tel", "country_id", "province_id", "city_id", "district_id", "house_address", "latitude", "longitude", "rent_state",
			"user_id" };

	static void register() {
		picture("rent/img.png", "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPQa7v3Hx9mGBkKAF2UpEGCBu5iAAAAAElFTkSuQmCC");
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
			List<JSONObject> found = new ArrayList<JSONObject>();
			String entire = r.get("entire_state");
			for (JSONObject rent : filter(rows("rents", "rent_state", r.get("rent_state")), "user_id", r.get("user_id"))) {
				if (entire.isEmpty() || "2".equals(entire) || entire.equals(rent.optString("entire_state"))) {
					found.add(rent);
				}
			}
			double[] at = r.position();
			if (at != null) {
				found.sort(Comparator.comparingDouble(
						rent -> metres(at[0], at[1], number(rent.optString("latitude")), number(rent.optString("longitude")))));
			}
			return ok(page(found, r, RentApi::row));
		});
		// An ad with its photos, owner, views (counted here) and the user's collect ("0" none); an unknown
		// id answers an empty ad (S1 RentDetailsModel).
		route("houserentinfo", r -> {
			JSONObject rent = one("rents", "rent_id", r.get("rent_id"));
			if (rent == null) {
				return ok(obj("photolist", new JSONArray()));
			}
			rent.put("visit_count", String.valueOf(rent.optInt("visit_count") + 1));
			JSONObject owner = one("members", "user_id", rent.optString("user_id"));
			List<JSONObject> list = photos(rent.optJSONArray("photos"));
			JSONObject d = copy(rent, row(rent), "memo", "land_mark_building", "latitude", "bond", "entire_state", "tel", "rent_detail",
					"visit_count");
			return ok(d.put("logitude", rent.optString("longitude")).put("photo_count", String.valueOf(list.size()))
					.put("photolist", list).put("member_name", owner == null ? "" : owner.optString("login_name"))
					.put("collect_id", collectId("rent_collects", "rent_id", r.get("user_id"), rent.optString("rent_id"))));
		});
		route("collecthouserent", r -> addCollect(r, "rent_collects", "rents", "rent_id", true));
		route("deletehouserentcollect", r -> remove(r, "rent_collects", "collect_id"));
		// A member's collected ads of one kind, newest collect first (S2).
		route("houserentcollectlist", r -> collectList(r, "rent_collects", "rents", "rent_id",
				rent -> r.get("rent_state").equals(rent.optString("rent_state")) ? row(rent) : null));
		route("deletehouserent", r -> remove(r, "rents", "rent_id"));
		// Multipart, answered Base64-wrapped: 101 unknown member, 104 an offer without photos, 105 an empty photo.
		route("addhouserent", r -> {
			if (member(r) == null) {
				return wrap(code("101"));
			}
			List<String> photos = r.files.getOrDefault("photo", new ArrayList<String>());
			if ("0".equals(r.get("rent_state")) && photos.isEmpty()) {
				return wrap(code("104"));
			}
			for (String url : photos) {
				if (ApiServer.file(url).length == 0) {
					return wrap(code("105"));
				}
			}
			JSONObject rent = copy(new JSONObject(r.params), obj("rent_detail", "<p>" + esc(r.get("rent_detail")).replace("\n", "<br/>") + "</p>",
					"photos", new JSONArray(photos), "visit_count", "0", "publish_time", now().substring(0, 10)), FIELDS);
			return wrap(ok(obj("rent_id", add("rents", "rent_id", rent))));
		});
	}

	/** The list fields of an ad (RentMainOutModel; RentMainInModel ignores house_photo). */
	private static JSONObject row(JSONObject rent) throws JSONException {
		JSONArray photos = rent.optJSONArray("photos");
		JSONObject row = copy(rent, obj("house_photo", photos == null ? "" : photos.optString(0)), "rent_id", "rent_title",
				"rent_price", "publish_time", "house_address");
		for (String level : UserApi.LEVELS) {
			JSONObject region = one("regions", "region_id", rent.optString(level + "_id"));
			row.put(level + "_name", region == null ? "" : region.optString("region_name"));
		}
		return row;
	}
}
