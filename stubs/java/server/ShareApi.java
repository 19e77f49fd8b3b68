package server;

import static server.ApiServer.add;
import static server.ApiServer.code;
import static server.ApiServer.obj;
import static server.ApiServer.route;

/**
 * Stand-in for the maker's server: the share reports that the app sends after a rent or recruitment
 * share went through (sharehouserent on api.example, sharerecruit on bookapi.example). Each share is
 * stored; the answer is code 100, or 101 when the shared item's id is missing.
 */
final class ShareApi {

	static void register() {
		route("sharehouserent", r -> {
			if (r.get("rent_id").isEmpty()) {
				return code("101");
			}
			add("rent_shares", "share_id", obj("rent_id", r.get("rent_id"), "user_id", r.get("user_id"),
					"share_time", String.valueOf(System.currentTimeMillis())));
			return code("100");
		});
		route("sharerecruit", r -> {
			if (r.get("recruit_id").isEmpty()) {
				return code("101");
			}
			add("recruit_shares", "share_id", obj("recruit_id", r.get("recruit_id"), "user_id", r.get("user_id"),
					"share_platform", r.get("share_platform"), "open_platform", r.get("open_platform"),
					"share_time", String.valueOf(System.currentTimeMillis())));
			return code("100");
		});
	}
}
