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
import static server.ApiServer.metres;
import static server.ApiServer.now;
import static server.ApiServer.number;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the maker's server: the hotel paths of bookapi.example.
 * Seed: stubs/seed/hotel.json (tables "hotel_categories", "hotel_levels", "credit_cards", "hotels"
 * {..., cards: card ids "1,2", photo_count, the texts of the four pages}, "bedroom_types", "bedrooms"
 * {..., bedroom_facilities text}, "hotel_comments"). Comments ("hotel_comments") and collects
 * ("hotel_collects") are stored. Scores, comment count, lowest price and latest comment are worked out
 * from the rooms and comments; distance in whole metres from the latitude/longitude sent ("0" = none).
 * The hotel's four texts and a room's facilities are plain HTML pages (GET <text>/<id>.html).
 * Pictures are one placeholder PNG.
 */
final class HotelApi {
	private static final String IMG = picture("hotel/img.png", "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPQa7v3Hx9mGBkKAF2UpEGCBu5iAAAAAElFTkSuQmCC");
	private static final String[] SCORES = { "environment", "facilities", "service", "hygiene" };
	/** the hotel's texts shown as pages */
	private static final String[] PAGES = { "hotel_detail", "hotel_policy", "hotel_facilities", "hotel_traffic" };

	static void register() {
		for (String text : PAGES) {
			route(text + "/", r -> html(one("hotels", "hotel_id", r.get("id")), "hotel_name", text));
		}
		route("bedroom_facilities/", r -> html(one("bedrooms", "bedroom_id", r.get("id")), "bedroom_name", "bedroom_facilities"));
		// Hotels filtered by category, level and card, nearest first when a position is sent. Page 1
		// also carries the categories, levels and cards (S4), later pages only the hotels (S2).
		route("hotellist", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			String card = r.get("credit_card_type_id");
			for (JSONObject h : filter(filter(table("hotels"), "category_id", r.get("category_id")), "level_id", r.get("level_id"))) {
				if (any(card) || Arrays.asList(h.optString("cards").split(",")).contains(card)) {
					found.add(h);
				}
			}
			found.sort((a, b) -> distance(a, r) - distance(b, r));
			List<JSONObject> out = page(found, r,
					h -> listRow(h, r).put("category_id", h.optString("category_id")).put("level_id", h.optString("level_id")));
			if (r.num("page", 1) > 1) {
				return ok(out);
			}
			return ok(Arrays.asList(obj("hotellist", out), obj("categorylist", table("hotel_categories")),
					obj("levellist", unselected("hotel_levels")), obj("creditcardlist", unselected("credit_cards"))));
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
			List<JSONObject> rooms = new ArrayList<JSONObject>(), cards = new ArrayList<JSONObject>();
			JSONObject info = copy(h, scores(id), "hotel_name", "country_name", "province_name", "city_name", "district_name",
					"hotel_brand_name", "hotel_class_name", "latitude", "logitude", "photo_count");
			for (String text : PAGES) {
				info.put(text, pageUrl(text, id));
			}
			info.put("hotel_level_name", level == null ? "" : level.optString("level_name"))
					.put("photolist", photos(new JSONArray(Collections.nCopies(h.optInt("photo_count"), IMG))))
					.put("collect_id", collectId("hotel_collects", "hotel_id", r.get("user_id"), id));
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
				: ok(scores(r.get("hotel_id")).put("hotel_id", r.get("hotel_id"))));
		// A hotel's rooms of one type ("0" all), paged, and all its room types on every page (S3).
		route("hotelbedroomlist", r -> {
			if (one("hotels", "hotel_id", r.get("hotel_id")) == null) {
				return code("101");
			}
			List<JSONObject> rooms = filter(rows("bedrooms", "hotel_id", r.get("hotel_id")), "bedroom_type_id", r.get("bedroom_type_id"));
			return ok(obj("bedroomlist", page(rooms, r, HotelApi::room), "bedroomtypelist", types(r.get("hotel_id"))));
		});
		// One room (S1 RoomDetailModel).
		route("bedroomdetail", r -> {
			JSONObject b = one("bedrooms", "bedroom_id", r.get("bedroom_id"));
			if (b == null) {
				return code("101");
			}
			return ok(copy(b, obj("bedroom_big_img", IMG, "bedroom_source_img", IMG, "bedroom_thumb_img", IMG,
					"bedroom_facilities", pageUrl("bedroom_facilities", b.optString("bedroom_id"))), "bed_width", "max_guest_num",
					"is_can_add_bed", "network_connection", "bedroom_price", "bedroom_total_price"));
		});
		// A hotel's comments, newest first, paged (S2 HotelCommentModel).
		route("hotelcommentlist", r -> ok(page(rows("hotel_comments", "hotel_id", r.get("hotel_id")), r, HotelApi::comment)));
		// Adds a comment with four whole-star scores: 101 unknown user or hotel or empty text;
		// B(S1) the new comment.
		route("addhotelcomment", r -> {
			if (member(r) == null || one("hotels", "hotel_id", r.get("hotel_id")) == null
					|| r.get("comment_content").trim().isEmpty()) {
				return wrap(code("101"));
			}
			JSONObject c = obj("hotel_id", r.get("hotel_id"), "user_id", r.get("user_id"), "comment_content",
					r.get("comment_content"), "comment_time", now());
			for (String s : SCORES) {
				c.put(s + "_score", String.valueOf(r.num(s + "_score", 0)));
			}
			add("hotel_comments", "comment_id", c);
			return wrap(ok(comment(c)));
		});
		// Adds a collect, or gives the one there is: 101 unknown user or hotel (S1 {collect_id}).
		route("addhotelcollect", r -> addCollect(r, "hotel_collects", "hotels", "hotel_id", false));
		route("deletehotelcollect", r -> remove(r, "hotel_collects", "collect_id"));
		// The user's collected hotels, newest first, paged (S2 HotelCollectListModel).
		route("hotelcollectlist", r -> collectList(r, "hotel_collects", "hotels", "hotel_id", h -> listRow(h, r)));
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
		JSONObject out = obj("average_score", dec(all / n), "comment_count", comments.size());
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
		return author(obj("average_score", dec(average(c)), "comment_content", c.optString("comment_content"), "comment_time",
				c.optString("comment_time")), c.optString("user_id"));
	}

	private static JSONObject room(JSONObject b) throws JSONException {
		JSONObject t = one("bedroom_types", "bedroom_type_id", b.optString("bedroom_type_id"));
		return copy(b, obj("bedroom_photo", IMG, "bedroom_type_name", t == null ? "" : t.optString("bedroom_type_name")),
				"bedroom_id", "bedroom_name", "bedroom_price", "max_guest_num", "is_can_add_bed", "bedroom_type_id");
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
		double[] at = r.position();
		return at == null ? 0 : (int) Math.round(metres(at[0], at[1], number(h.optString("latitude")), number(h.optString("logitude"))));
	}

	/** A filter list: the table's rows, none selected. */
	private static List<JSONObject> unselected(String table) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : table(table)) {
			out.add(new JSONObject(o.toString()).put("isSelected", "false"));
		}
		return out;
	}
}
