package server;

import static server.ApiServer.add;
import static server.ApiServer.code;
import static server.ApiServer.now;
import static server.ApiServer.route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's server: the share reports that the app sends after a rent or recruitment
 * share went through (sharehouserent on api.example, sharerecruit on bookapi.example). Each share is
 * stored with the params sent; the answer is code 100, or 101 when the shared item's id is missing.
 */
final class ShareApi {

	static void register() {
		route("sharehouserent", r -> share(r, "rent_shares", "rent_id"));
		route("sharerecruit", r -> share(r, "recruit_shares", "recruit_id"));
	}

	private static ApiServer.Reply share(ApiServer.Req r, String table, String idKey) throws JSONException {
		if (r.get(idKey).isEmpty()) {
			return code("101");
		}
		add(table, "share_id", new JSONObject(r.params).put("share_time", now()));
		return code("100");
	}
}
