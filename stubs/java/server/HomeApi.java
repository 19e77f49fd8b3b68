package server;

import static server.ApiServer.add;
import static server.ApiServer.code;
import static server.ApiServer.filter;
import static server.ApiServer.member;
import static server.ApiServer.now;
import static server.ApiServer.obj;
import static server.ApiServer.ok;
import static server.ApiServer.page;
import static server.ApiServer.picture;
import static server.ApiServer.remove;
import static server.ApiServer.route;
import static server.ApiServer.table;
import static server.ApiServer.wrap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's server: the four-tab home's paths. The home carousel (indexphotolist on
 * bookapi.example) lists the help pages of AccountApi's table "helps", each with a placeholder PNG; the
 * friend circle of api.example (addhistory, historylist, deletehistory) keeps its posts in the table
 * "histories", newest first.
 */
final class HomeApi {

	static void register() {
		String img = picture("home/img.png", "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mMwnnnmPz7MMDIUAAAqI6XBYUHt3gAAAABJRU5ErkJggg==");
		route("indexphotolist", r -> {
			List<JSONObject> photos = new ArrayList<JSONObject>();
			for (JSONObject h : table("helps")) {
				photos.add(obj("help_id", h.optString("helper_id"), "help_photo", img, "help_content_url",
						AccountApi.helpUrl(h.optString("helper_id"))));
			}
			return ok(photos);
		});
		// user_id "0" (or none) lists everyone's posts
		route("historylist", r -> ok(page(filter(table("histories"), "user_id", r.get("user_id")), r)));
		route("deletehistory", r -> remove(r, "histories", "history_id"));
		// Multipart, answered Base64-wrapped: 101 unknown member or no text, 103 no photo; S1 {history_id}.
		route("addhistory", r -> {
			JSONObject m = member(r);
			if (m == null || r.get("history_content").isEmpty()) {
				return wrap(code("101"));
			}
			List<String> photos = r.files.get("photo");
			if (photos == null || photos.isEmpty()) {
				return wrap(code("103"));
			}
			JSONArray list = new JSONArray();
			for (String url : photos) {
				list.put(obj("history_thumb_img", url, "history_big_img", url, "history_source_img", url));
			}
			String id = add("histories", "history_id", obj("user_id", m.getString("user_id"), "member_name", m.optString("login_name"), "member_photo",
					m.optString("member_photo"), "history_content", r.get("history_content"), "publish_time", now(), "photos", list));
			return wrap(ok(obj("history_id", id)));
		});
	}
}
