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

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the maker's server: the hotel paths of bookapi.example (server.md 3.1 #12-#22).
 * Seed: stubs/seed/hotel.json (tables "hotel_categories", "hotel_levels", "credit_cards", "hotels"
 * {..., cards: card ids "1,2", photo_count, the texts of the four pages}, "bedroom_types", "bedrooms"
 * {..., bedroom_facilities text}, "hotel_comments"). Comments ("hotel_comments") and collects
 * ("hotel_collects") are stored. Scores, comment count, lowest price and latest comment are worked out
 * from the rooms and comments; distance in whole metres from the latitude/longitude sent ("0" = none).
 * The hotel and room pages are plain HTML (GET), registered when an answer first hands out their URL.
 * Pictures are one placeholder PNG.
 */
final class HotelApi {
	private static final String IMG = HOST_URL + "/hotel/img.png";
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPQa7v3Hx9mGBkKAF2UpEGCBu5iAAAAAElFTkSuQmCC");
	private static final String[] SCORES = { "environment", "facilities", "service", "hygiene" };

	static void register() {
		route("hotel/img.png", r -> new ApiServer.Reply("image/png", PNG));
		// Hotels filtered by category, level and card, nearest first when a position is sent. Page 1
		// also carries the categories, levels and cards (S4), later pages only the hotels (S2).
		route("hotellist", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>(), out = new ArrayList<JSONObject>();
			for (JSONObject h : table("hotels")) {
				if (any(r.get("category_id"), h.optString("category_id")) && any(r.get("level_id"), h.optString("level_id"))
						&& (any(r.get("credit_card_type_id"), "")
								|| Arrays.asList(h.optString("cards").split(",")).contains(r.get("credit_card_type_id")))) {
					found.add(h);
				}
			}
			found.sort((a, b) -> distance(a, r) - distance(b, r));
			for (JSONObject h : page(found, r)) {
				out.add(listRow(h, r).put("category_id", h.optString("category_id")).put("level_id", h.optString("level_id")));
			}
			if (r.num("page", 1) > 1) {
				return ok(out);
			}
			List<JSONObject> levels = new ArrayList<JSONObject>(), cards = new ArrayList<JSONObject>();
			for (JSONObject l : table("hotel_levels")) {
				levels.add(new JSONObject(l.toString()).put("isSelected", "false"));
			}
			for (JSONObject c : table("credit_cards")) {
				cards.add(obj("credit_card_type_id", c.optString("credit_card_type_id"), "credit_card_type_name",
						c.optString("credit_card_type_name"), "isSelected", "false"));
			}
			return ok(Arrays.asList(obj("hotellist", out), obj("categorylist", table("hotel_categories")),
					obj("levellist", levels), obj("creditcardlist", cards)));
		});
		// A hotel's info with its scores, photos, pages and the user's collect ("0" none), its first
		// rooms, its room types and its cards (S3).
		route("hoteldetail", r -> {
			JSONObject h = one("hotels", "hotel_id", r.get("hotel_id"));
			if (h == null) {
				return code("101");
			}
			String id = h.optString("hotel_id");
			JSONObject level = one("hotel_levels", "level_id", h.optString("level_id"));
			JSONObject collect = one("hotel_collects", "user_id", r.get("user_id"), "hotel_id", id);
			List<JSONObject> photos = new ArrayList<JSONObject>(), rooms = new ArrayList<JSONObject>(),
					cards = new ArrayList<JSONObject>();
			for (int i = 0; i < h.optInt("photo_count"); i++) {
				photos.add(obj("thumb_img", IMG, "big_img", IMG));
			}
			JSONObject info = scores(id);
			info.remove("hotel_id");
			for (String k : new String[] { "hotel_name", "country_name", "province_name", "city_name", "district_name",
					"hotel_brand_name", "hotel_class_name", "latitude", "logitude", "photo_count" }) {
				info.put(k, h.optString(k));
			}
			info.put("hotel_level_name", level == null ? "" : level.optString("level_name"))
					.put("hotel_detail", url("hotel/" + id + "/detail", h.optString("hotel_name"), "hotel_detail"))
					.put("hotel_policy", url("hotel/" + id + "/policy", h.optString("hotel_name"), "hotel_policy"))
					.put("hotel_facilities", url("hotel/" + id + "/facilities", h.optString("hotel_name"), "hotel_facilities"))
					.put("hotel_traffic", url("hotel/" + id + "/traffic", h.optString("hotel_name"), "hotel_traffic"))
					.put("photolist", photos).put("collect_id", collect == null ? "0" : collect.optString("collect_id"));
			for (JSONObject b : rows("bedrooms", "hotel_id", id)) {
				if (rooms.size() < 3) {
					rooms.add(room(b));
				}
			}
			for (String c : h.optString("cards").split(",")) {
				if (one("credit_cards", "credit_card_type_id", c) != null) {
					cards.add(obj("hotel_credit_card_type_img", IMG));
				}
			}
			return ok(obj("hotelinfo", info, "hotelbedroomlist", rooms, "bedroomtypelist", types(id),
					"hotelcreditcardlist", cards));
		});
		// The five averages and the comment count (S1 CommentScoreModel).
		route("hotelcommentscore", r -> one("hotels", "hotel_id", r.get("hotel_id")) == null ? code("101")
				: ok(scores(r.get("hotel_id"))));
		// A hotel's rooms of one type ("0" all), paged, and all its room types on every page (S3).
		route("hotelbedroomlist", r -> {
			if (one("hotels", "hotel_id", r.get("hotel_id")) == null) {
				return code("101");
			}
			List<JSONObject> found = new ArrayList<JSONObject>(), out = new ArrayList<JSONObject>();
			for (JSONObject b : rows("bedrooms", "hotel_id", r.get("hotel_id"))) {
				if (any(r.get("bedroom_type_id"), b.optString("bedroom_type_id"))) {
					found.add(b);
				}
			}
			for (JSONObject b : page(found, r)) {
				out.add(room(b));
			}
			return ok(obj("bedroomlist", out, "bedroomtypelist", types(r.get("hotel_id"))));
		});
		// One room (S1 RoomDetailModel).
		route("bedroomdetail", r -> {
			JSONObject b = one("bedrooms", "bedroom_id", r.get("bedroom_id"));
			if (b == null) {
				return code("101");
			}
			JSONObject out = obj("bedroom_big_img", IMG, "bedroom_source_img", IMG, "bedroom_thumb_img", IMG,
					"bedroom_facilities", url("bedroom/" + b.optString("bedroom_id") + "/facilities",
							b.optString("bedroom_name"), "bedroom_facilities"));
			for (String k : new String[] { "bed_width", "max_guest_num", "is_can_add_bed", "network_connection",
					"bedroom_price", "bedroom_total_price" }) {
				out.put(k, b.optString(k));
			}
			return ok(out);
		});
		// A hotel's comments, newest first, paged (S2 HotelCommentModel).
		route("hotelcommentlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : page(rows("hotel_comments", "hotel_id", r.get("hotel_id")), r)) {
				out.add(comment(c));
			}
			return ok(out);
		});
		// Adds a comment with four whole-star scores: 101 unknown user or hotel or empty text;
		// B(S1) the new comment.
		route("addhotelcomment", r -> {
			if (one("members", "user_id", r.get("user_id")) == null || one("hotels", "hotel_id", r.get("hotel_id")) == null
					|| r.get("comment_content").trim().isEmpty()) {
				return wrap(code("101"));
			}
			JSONObject c = obj("hotel_id", r.get("hotel_id"), "user_id", r.get("user_id"), "comment_content",
					r.get("comment_content"), "comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			for (String s : SCORES) {
				c.put(s + "_score", String.valueOf(r.num(s + "_score", 0)));
			}
			add("hotel_comments", "comment_id", c);
			return wrap(ok(comment(c)));
		});
		// Adds a collect, or gives the one there is: 101 unknown user or hotel (S1 {collect_id}).
		route("addhotelcollect", r -> {
			if (one("members", "user_id", r.get("user_id")) == null || one("hotels", "hotel_id", r.get("hotel_id")) == null) {
				return code("101");
			}
			JSONObject c = one("hotel_collects", "user_id", r.get("user_id"), "hotel_id", r.get("hotel_id"));
			return ok(obj("collect_id", c != null ? c.optString("collect_id")
					: add("hotel_collects", "collect_id", obj("user_id", r.get("user_id"), "hotel_id", r.get("hotel_id")))));
		});
		// Removes a collect by its id: 101 unknown.
		route("deletehotelcollect", r -> code(table("hotel_collects").removeAll(
				rows("hotel_collects", "collect_id", r.get("collect_id"))) ? "100" : "101"));
		// The user's collected hotels, newest first, paged (S2 HotelCollectListModel).
		route("hotelcollectlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : page(rows("hotel_collects", "user_id", r.get("user_id")), r)) {
				JSONObject h = one("hotels", "hotel_id", c.optString("hotel_id"));
				out.add(listRow(h, r).put("collect_id", c.optString("collect_id")));
			}
			return ok(out);
		});
	}

	/** The list fields of a hotel (HotelListModel, HotelCollectListModel). */
	private static JSONObject listRow(JSONObject h, ApiServer.Req r) throws JSONException {
		String id = h.optString("hotel_id");
		JSONObject s = scores(id);
		List<JSONObject> comments = rows("hotel_comments", "hotel_id", id);
		int lowest = 0;
		for (JSONObject b : rows("bedrooms", "hotel_id", id)) {
			lowest = lowest == 0 ? b.optInt("bedroom_price") : Math.min(lowest, b.optInt("bedroom_price"));
		}
		return obj("hotel_id", id, "hotel_name", h.optString("hotel_name"), "hotel_photo", IMG, "average_score",
				s.optString("average_score"), "comment_count", s.optString("comment_count"), "lowest_price", lowest,
				"distance", distance(h, r), "hotel_comment", comments.isEmpty() ? "" : comments.get(0).optString("comment_content"));
	}

	/** The averages of a hotel's comments, one decimal (CommentScoreModel). */
	private static JSONObject scores(String hotelId) throws JSONException {
		List<JSONObject> comments = rows("hotel_comments", "hotel_id", hotelId);
		double all = 0;
		double[] each = new double[SCORES.length];
		for (JSONObject c : comments) {
			for (int i = 0; i < SCORES.length; i++) {
				each[i] += c.optInt(SCORES[i] + "_score");
			}
			all += average(c);
		}
		int n = Math.max(comments.size(), 1);
		JSONObject out = obj("hotel_id", hotelId, "average_score", dec(all / n), "comment_count", comments.size());
		for (int i = 0; i < SCORES.length; i++) {
			out.put(SCORES[i] + "_average_score", dec(each[i] / n));
		}
		return out;
	}

	private static double average(JSONObject c) {
		double sum = 0;
		for (String s : SCORES) {
			sum += c.optInt(s + "_score");
		}
		return sum / SCORES.length;
	}

	private static String dec(double d) {
		return String.format(Locale.US, "%.1f", d);
	}

	private static JSONObject comment(JSONObject c) throws JSONException {
		JSONObject m = one("members", "user_id", c.optString("user_id"));
		return obj("average_score", dec(average(c)), "comment_content", c.optString("comment_content"), "comment_time",
				c.optString("comment_time"), "member_name", m == null ? "" : m.optString("login_name"), "member_photo",
				m == null ? "" : m.optString("member_photo"));
	}

	private static JSONObject room(JSONObject b) throws JSONException {
		JSONObject t = one("bedroom_types", "bedroom_type_id", b.optString("bedroom_type_id"));
		JSONObject out = obj("bedroom_photo", IMG, "bedroom_type_name", t == null ? "" : t.optString("bedroom_type_name"));
		for (String k : new String[] { "bedroom_id", "bedroom_name", "bedroom_price", "max_guest_num", "is_can_add_bed",
				"bedroom_type_id" }) {
			out.put(k, b.optString(k));
		}
		return out;
	}

	/** The room types that a hotel's rooms have. */
	private static List<JSONObject> types(String hotelId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : table("bedroom_types")) {
			if (!rows("bedrooms", "hotel_id", hotelId, "bedroom_type_id", t.optString("bedroom_type_id")).isEmpty()) {
				out.add(t);
			}
		}
		return out;
	}

	/** Whole metres from the position sent to the hotel; 0 when no position is sent. */
	private static int distance(JSONObject h, ApiServer.Req r) {
		double la, lo;
		try {
			la = Double.parseDouble(r.get("latitude"));
			lo = Double.parseDouble(r.get("longitude"));
		} catch (NumberFormatException e) {
			return 0;
		}
		if (la == 0 && lo == 0) {
			return 0;
		}
		double p1 = Math.toRadians(la), p2 = Math.toRadians(h.optDouble("latitude"));
		double dp = p2 - p1, dl = Math.toRadians(h.optDouble("logitude") - lo);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** "" and "0" mean any. */
	private static boolean any(String wanted, String value) {
		return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(value);
	}

	/** The URL of a plain page holding one text of a row; its GET route is registered here. */
	private static String url(String path, String title, String key) {
		route(path + ".html", r -> {
			JSONObject row = path.startsWith("hotel/") ? one("hotels", "hotel_id", path.split("/")[1])
					: one("bedrooms", "bedroom_id", path.split("/")[1]);
			return html("<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
					+ esc(title) + "</h1><p>" + esc(row.optString(key)) + "</p></body></html>");
		});
		return HOST_URL + "/" + path + ".html";
	}

	private static JSONObject one(String table, String... kv) {
		List<JSONObject> found = rows(table, kv);
		return found.isEmpty() ? null : found.get(0);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
