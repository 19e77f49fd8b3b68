package server;

import static server.ApiServer.HOST_URL;
import static server.ApiServer.code;
import static server.ApiServer.obj;
import static server.ApiServer.ok;
import static server.ApiServer.page;
import static server.ApiServer.route;
import static server.ApiServer.rows;
import static server.ApiServer.table;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the maker's server: the four-tab home's paths. The home carousel (indexphotolist on
 * bookapi.example) lists the help pages of AccountApi's table "helps", each with a placeholder PNG; the
 * friend circle of api.example (historylist, deletehistory) reads and deletes the posts that AccountApi's
 * addhistory stores in the table "histories", newest first.
 */
final class HomeApi {
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mMwnnnmPz7MMDIUAAAqI6XBYUHt3gAAAABJRU5ErkJggg==");

	static void register() {
		route("home/img.png", r -> new ApiServer.Reply("image/png", PNG));
		route("indexphotolist", r -> {
			List<JSONObject> photos = new ArrayList<JSONObject>();
			for (JSONObject h : table("helps")) {
				photos.add(obj("help_id", h.optString("helper_id"), "help_photo", HOST_URL + "/home/img.png",
						"help_content_url", HOST_URL + "/helppage?helper_id=" + h.optString("helper_id")));
			}
			return ok(photos);
		});
		// user_id "0" (or none) lists everyone's posts
		route("historylist", r -> {
			String user = r.get("user_id");
			return ok(page(user.isEmpty() || "0".equals(user) ? table("histories") : rows("histories", "user_id", user), r));
		});
		route("deletehistory", r -> code(table("histories").removeAll(rows("histories", "history_id", r.get("history_id"))) ? "100" : "101"));
	}
}
