package server;

import static server.ApiServer.add;
import static server.ApiServer.addCollect;
import static server.ApiServer.author;
import static server.ApiServer.code;
import static server.ApiServer.collectId;
import static server.ApiServer.collectList;
import static server.ApiServer.html;
import static server.ApiServer.member;
import static server.ApiServer.now;
import static server.ApiServer.obj;
import static server.ApiServer.ok;
import static server.ApiServer.one;
import static server.ApiServer.page;
import static server.ApiServer.pageUrl;
import static server.ApiServer.picture;
import static server.ApiServer.remove;
import static server.ApiServer.route;
import static server.ApiServer.rows;
import static server.ApiServer.table;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the maker's server: the information (article) paths of bookapi.example.
 * Seed: stubs/seed/info.json (tables "info_categories" {category_id, category_name, pid}, "info_photos"
 * {photo_id, information_id}, "information" {information_id, category_id, information_title,
 * information_desc, information_body, publish_time, visit_count}). Comments ("info_comments") and collects
 * ("info_collects") are stored. Each article is a plain HTML page at information/<id>.html (GET, counts a
 * visit). Pictures are one placeholder PNG.
 */
final class InfoApi {
	private static final String IMG = picture("info/img.png", "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mMwnnnmPz7MMDIUAAAqI6XBYUHt3gAAAABJRU5ErkJggg==");
	private static final long WEEK = 7L * 24 * 3600 * 1000;

	static void register() {
		// The article's page; reading it counts a visit.
		route("information/", r -> {
			JSONObject a = one("information", "information_id", r.get("id"));
			if (a == null) {
				return null;
			}
			a.put("visit_count", String.valueOf(a.optInt("visit_count") + 1));
			return html(a.optString("information_title"), a.optString("publish_time"), a.optString("information_body"));
		});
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
							"content_url", pageUrl("information", p.optString("information_id"))));
				}
			}
			return ok(obj("categorylist", types, "photolist", photos));
		});
		// A category's articles, paged (S2 InformationListModel).
		route("informationlist", r -> ok(page(rows("information", "category_id", r.get("category_id")), r,
				a -> obj("information_id", a.optString("information_id"), "information_title", a.optString("information_title"),
						"information_thumb_img", IMG, "category_id", a.optString("category_id"), "visit_count",
						a.optString("visit_count"), "comment_count", comments(a), "publish_time", a.optString("publish_time"),
						"information_content", url(a)))));
		// Titles and summaries holding the keywords ("" = all), paged (S2 SearchListModel).
		route("searchinformation", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject a : table("information")) {
				if (a.optString("information_title").contains(r.get("keywords"))
						|| a.optString("information_desc").contains(r.get("keywords"))) {
					found.add(a);
				}
			}
			return ok(page(found, r, a -> {
				JSONObject c = one("info_categories", "category_id", a.optString("category_id"));
				return obj("information_id", a.optString("information_id"), "information_title",
						a.optString("information_title"), "thumb_img", IMG, "information_content_url",
						url(a), "infocategory_name", c == null ? "" : c.optString("category_name"),
						"publish_time", a.optString("publish_time"), "information_desc", a.optString("information_desc"));
			}));
		});
		// The user's collect of an article, "0" when none (S1 InfoCollectStateModel).
		route("informationcollectstate", r -> ok(obj("collect_id",
				collectId("info_collects", "information_id", r.get("user_id"), r.get("information_id")))));
		// Adds a collect: 101 unknown user or article, 103 already collected (S1 {collect_id}).
		route("addinformationcollect", r -> addCollect(r, "info_collects", "information", "information_id", true));
		route("deleteinformationcollect", r -> remove(r, "info_collects", "collect_id"));
		// The user's collected articles, newest first, paged (S2 InfoCollectListModel).
		route("informationcollectlist", r -> collectList(r, "info_collects", "information", "information_id",
				a -> obj("information_id", a.optString("information_id"), "information_title", a.optString("information_title"),
						"publish_time", a.optString("publish_time"), "thumb_img", IMG, "visit_count", a.optString("visit_count"),
						"comment_count", comments(a), "information_content_url", url(a))));
		// An article's comments, newest first, paged (S2 InfoCommentListModel).
		route("informationcommentlist", r -> ok(page(rows("info_comments", "information_id", r.get("information_id")), r, InfoApi::comment)));
		// Adds a comment: 101 unknown user or article or empty text; S1 the new comment.
		route("addinformationcomment", r -> {
			if (member(r) == null || one("information", "information_id", r.get("information_id")) == null
					|| r.get("comment_content").trim().isEmpty()) {
				return code("101");
			}
			JSONObject c = obj("information_id", r.get("information_id"), "user_id", r.get("user_id"),
					"comment_content", r.get("comment_content"), "comment_time", now());
			add("info_comments", "comment_id", c);
			return ok(comment(c));
		});
	}

	private static String url(JSONObject article) {
		return pageUrl("information", article.optString("information_id"));
	}

	private static JSONObject comment(JSONObject c) throws JSONException {
		return author(obj("comment_content", c.optString("comment_content"), "comment_time", c.optString("comment_time")),
				c.optString("user_id"));
	}

	private static int comments(JSONObject a) {
		return rows("info_comments", "information_id", a.optString("information_id")).size();
	}

	private static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(s).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
