package server;

import static server.ApiServer.add;
import static server.ApiServer.code;
import static server.ApiServer.copy;
import static server.ApiServer.obj;
import static server.ApiServer.ok;
import static server.ApiServer.one;
import static server.ApiServer.route;
import static server.ApiServer.rows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's server: the account and profile paths of bookapi.example.
 * Seed: stubs/seed/regions.json; stubs/seed/members.json (table "members": the UserModel keys and
 * login_pwd as sent, member_tel, email, area_source, member_job).
 */
final class UserApi {
	private static final String[] USER_KEYS = { "user_id", "msg_no", "login_name", "is_audit", "member_photo",
			"grade_name", "source_system_id" };
	/** the region levels of an address, top first */
	static final String[] LEVELS = { "country", "province", "city", "district" };

	static void register() {
		// Regions under a parent: countries under pid "0", then provinces, cities, districts (S2 AddressModel).
		route("regionlist", r -> ok(rows("regions", "pid", r.get("pid"))));
		// Name and password (md5hex(md5hex(pwd)), any case): S1 UserModel, 101 wrong name or password.
		route("login", r -> {
			for (JSONObject m : rows("members", "login_name", r.get("login_name"))) {
				if (m.optString("login_pwd").equalsIgnoreCase(r.get("login_pwd"))) {
					return ok(user(m));
				}
			}
			return code("101");
		});
		// A random code for user_tel, written to the log in place of an SMS; 103 not a phone number.
		route("addverifycode", r -> {
			if (!r.get("user_tel").matches("\\d{7,15}")) {
				return code("103");
			}
			ApiServer.newCode(r.get("user_tel"));
			return code("100");
		});
		// A new member, unaudited: 106 wrong code, 107 expired, 105 name taken, 103 phone used, 104 email used.
		route("regist", r -> {
			int check = ApiServer.checkCode(r.get("user_tel"), r.get("verify_code"));
			if (check != 0) {
				return code(check == 1 ? "106" : "107");
			}
			if (!rows("members", "login_name", r.get("login_name")).isEmpty()) {
				return code("105");
			}
			if (!rows("members", "member_tel", r.get("user_tel")).isEmpty()) {
				return code("103");
			}
			if (!rows("members", "email", r.get("email")).isEmpty()) {
				return code("104");
			}
			add("members", "user_id", newMember(r.get("login_name"), r.get("login_pwd"), "")
					.put("member_tel", r.get("user_tel")).put("email", r.get("email"))
					.put("area_source", r.get("area_source")).put("member_job", r.get("user_job")));
			return code("100");
		});
		// Sign-in through the messenger: the member with msg_no, made (unaudited) when unknown. S1 UserModel.
		route("huaxinlogin", r -> {
			if (r.get("msg_no").isEmpty()) {
				return code("101");
			}
			JSONObject m = one("members", "msg_no", r.get("msg_no"));
			if (m == null) {
				m = newMember(r.get("nick_name"), "", r.get("msg_no")).put("member_photo", r.get("head_img_url"));
				add("members", "user_id", m);
			}
			return ok(user(m));
		});
	}

	private static JSONObject newMember(String name, String pwd, String msgNo) throws JSONException {
		return obj("login_name", name, "login_pwd", pwd, "msg_no", msgNo, "is_audit", "0", "member_photo", "",
				"grade_name", "", "source_system_id", "", "member_sex", "0");
	}

	/** The UserModel keys of a member. */
	static JSONObject user(JSONObject m) throws JSONException {
		return copy(m, new JSONObject(), USER_KEYS);
	}

	/**
	 * Puts the address sent (country_id, province_id, city_id, district_id) with the region names into row;
	 * false, and nothing put, unless each is a region under the one before.
	 */
	static boolean address(ApiServer.Req r, JSONObject row) throws JSONException {
		JSONObject[] regions = new JSONObject[LEVELS.length];
		String pid = "0";
		for (int i = 0; i < LEVELS.length; i++) {
			regions[i] = one("regions", "region_id", r.get(LEVELS[i] + "_id"), "pid", pid);
			if (regions[i] == null) {
				return false;
			}
			pid = regions[i].getString("region_id");
		}
		for (int i = 0; i < LEVELS.length; i++) {
			row.put(LEVELS[i] + "_id", regions[i].getString("region_id")).put(LEVELS[i] + "_name", regions[i].optString("region_name"));
		}
		return true;
	}
}
