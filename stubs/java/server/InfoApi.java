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

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the maker's server: the information (article) paths of bookapi.example (server.md 3.1 #3-#11).
 * Seed: stubs/seed/info.json (tables "info_categories" {category_id, category_name, pid}, "info_photos"
 * {photo_id, information_id}, "information" {information_id, category_id, information_title,
 * information_desc, information_body, publish_time, visit_count}). Comments ("info_comments") and collects
 * ("info_collects") are stored. Each article is a plain HTML page at information/<id>.html (GET, counts a
 * visit); its route is registered when an answer first hands out its URL. Pictures are one placeholder PNG.
 */
final class InfoApi {
	private static final String IMG = HOST_URL + "/info/img.png";
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mMwnnnmPz7MMDIUAAAqI6XBYUHt3gAAAABJRU5ErkJggg==");
	private static final long WEEK = 7L * 24 * 3600 * 1000;

	static void register() {
		route("info/img.png", r -> new ApiServer.Reply("image/png", PNG));
		// Categories under pid ("0" = the grid) with their article counts, and the carousel (S1 InfoModel).
		route("informationcategorylist", r -> {
			List<JSONObject> types = new ArrayList<JSONObject>(), photos = new ArrayList<JSONObject>();
			for (JSONObject c : rows("info_categories", "pid", r.get("pid"))) {
				int all = 0, fresh = 0;
				for (JSONObject a : table("information")) {
					JSONObject in = one("info_categories", "category_id", a.optString("category_id"));
					if (c.optString("category_id").equals(a.optString("category_id"))
							|| in != null && c.optString("category_id").equals(in.optString("pid"))) {
						all++;
						fresh += System.currentTimeMillis() - time(a.optString("publish_time")) < WEEK ? 1 : 0;
					}
				}
				types.add(obj("category_id", c.optString("category_id"), "category_name", c.optString("category_name"),
						"category_photo", IMG, "information_count", all, "new_information_count", fresh));
			}
			if ("0".equals(r.get("pid"))) {
				for (JSONObject p : table("info_photos")) {
					photos.add(obj("photo_id", p.optString("photo_id"), "photo_url", IMG,
							"content_url", url(p.optString("information_id"))));
				}
			}
			return ok(obj("categorylist", types, "photolist", photos));
		});
		// A category's articles, paged (S2 InformationListModel).
		route("informationlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject a : page(rows("information", "category_id", r.get("category_id")), r)) {
				out.add(obj("information_id", a.optString("information_id"), "information_title",
						a.optString("information_title"), "information_thumb_img", IMG, "category_id",
						a.optString("category_id"), "visit_count", a.optString("visit_count"), "comment_count",
						comments(a), "publish_time", a.optString("publish_time"), "information_content",
						url(a.optString("information_id"))));
			}
			return ok(out);
		});
		// Titles and summaries holding the keywords ("" = all), paged (S2 SearchListModel).
		route("searchinformation", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>(), out = new ArrayList<JSONObject>();
			for (JSONObject a : table("information")) {
				if (a.optString("information_title").contains(r.get("keywords"))
						|| a.optString("information_desc").contains(r.get("keywords"))) {
					found.add(a);
				}
			}
			for (JSONObject a : page(found, r)) {
				JSONObject c = one("info_categories", "category_id", a.optString("category_id"));
				out.add(obj("information_id", a.optString("information_id"), "information_title",
						a.optString("information_title"), "thumb_img", IMG, "information_content_url",
						url(a.optString("information_id")), "infocategory_name", c == null ? "" : c.optString("category_name"),
						"publish_time", a.optString("publish_time"), "information_desc", a.optString("information_desc")));
			}
			return ok(out);
		});
		// The user's collect of an article, "0" when none (S1 InfoCollectStateModel).
		route("informationcollectstate", r -> {
			JSONObject c = collect(r.get("user_id"), r.get("information_id"));
			return ok(obj("collect_id", c == null ? "0" : c.optString("collect_id")));
		});
		// Adds a collect: 101 unknown user or article, 103 already collected (S1 {collect_id}).
		route("addinformationcollect", r -> {
			if (one("members", "user_id", r.get("user_id")) == null
					|| one("information", "information_id", r.get("information_id")) == null) {
				return code("101");
			}
			if (collect(r.get("user_id"), r.get("information_id")) != null) {
				return code("103");
			}
			return ok(obj("collect_id", add("info_collects", "collect_id",
					obj("user_id", r.get("user_id"), "information_id", r.get("information_id")))));
		});
		// Removes a collect by its id: 101 unknown.
		route("deleteinformationcollect", r -> code(table("info_collects").removeAll(
				rows("info_collects", "collect_id", r.get("collect_id"))) ? "100" : "101"));
		// The user's collected articles, newest first, paged (S2 InfoCollectListModel).
		route("informationcollectlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : page(rows("info_collects", "user_id", r.get("user_id")), r)) {
				JSONObject a = one("information", "information_id", c.optString("information_id"));
				out.add(obj("collect_id", c.optString("collect_id"), "information_id", a.optString("information_id"),
						"information_title", a.optString("information_title"), "publish_time",
						a.optString("publish_time"), "thumb_img", IMG, "visit_count", a.optString("visit_count"),
						"comment_count", comments(a), "information_content_url", url(a.optString("information_id"))));
			}
			return ok(out);
		});
		// An article's comments, newest first, paged (S2 InfoCommentListModel).
		route("informationcommentlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : page(rows("info_comments", "information_id", r.get("information_id")), r)) {
				out.add(comment(c));
			}
			return ok(out);
		});
		// Adds a comment: 101 unknown user or article or empty text; S1 the new comment.
		route("addinformationcomment", r -> {
			if (one("members", "user_id", r.get("user_id")) == null
					|| one("information", "information_id", r.get("information_id")) == null
					|| r.get("comment_content").trim().isEmpty()) {
				return code("101");
			}
			JSONObject c = obj("information_id", r.get("information_id"), "user_id", r.get("user_id"),
					"comment_content", r.get("comment_content"), "comment_time",
					new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			add("info_comments", "comment_id", c);
			return ok(comment(c));
		});
	}

	/** The article's page URL; its GET route is registered here, so every URL handed out is served. */
	private static String url(String id) {
		route("information/" + id + ".html", r -> {
			JSONObject a = one("information", "information_id", id);
			if (a == null) {
				return html("<html><body><p>404</p></body></html>");
			}
			a.put("visit_count", String.valueOf(a.optInt("visit_count") + 1));
			return html("<html><head><meta charset=\"utf-8\"><title>" + esc(a.optString("information_title"))
					+ "</title></head><body><h1>" + esc(a.optString("information_title")) + "</h1><p>"
					+ esc(a.optString("publish_time")) + "</p><p>" + esc(a.optString("information_body"))
					+ "</p></body></html>");
		});
		return HOST_URL + "/information/" + id + ".html";
	}

	private static JSONObject comment(JSONObject c) throws JSONException {
		JSONObject m = one("members", "user_id", c.optString("user_id"));
		return obj("comment_content", c.optString("comment_content"), "comment_time", c.optString("comment_time"),
				"member_name", m == null ? "" : m.optString("login_name"), "member_photo",
				m == null ? "" : m.optString("member_photo"));
	}

	private static int comments(JSONObject a) {
		return rows("info_comments", "information_id", a.optString("information_id")).size();
	}

	private static JSONObject collect(String user, String info) {
		return one("info_collects", "user_id", user, "information_id", info);
	}

	private static JSONObject one(String table, String... kv) {
		List<JSONObject> found = rows(table, kv);
		return found.isEmpty() ? null : found.get(0);
	}

	private static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(s).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
