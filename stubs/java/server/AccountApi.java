package server;

import static server.ApiServer.add;
import static server.ApiServer.checkCode;
import static server.ApiServer.code;
import static server.ApiServer.file;
import static server.ApiServer.html;
import static server.ApiServer.obj;
import static server.ApiServer.ok;
import static server.ApiServer.route;
import static server.ApiServer.rows;
import static server.ApiServer.wrap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's server: the user-centre paths of bookapi.example (server.md 2.1: version,
 * profile, one-field edits, photo, password, account and help pages, feedback, resume, messenger bind)
 * and the friend-circle post of api.example (addhistory). Seed: stubs/seed/account.json (versions,
 * helps); members are UserApi's table (stubs/seed/members.json); posts go to the table "histories".
 */
final class AccountApi {

	/** updatememberinfo mark -> member field (mark 1 phone and 3 address have their own rules) */
	private static final String[] MEMBER_FIELDS = { null, "member_tel", "member_sex", null, "qq", "weixin", "wangwang", null, "member_job", "email" };
	/** editresume mark -> resume field */
	private static final String[] RESUME_FIELDS = { null, "member_name", null, "tel", "email", "education_experience", "work_experience", "speciality", "self_description" };
	private static final String EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";
	private static final int MAX_PHOTO = 2 * 1024 * 1024;

	static void register() {
		route("checksoftversion", r -> {
			List<JSONObject> v = rows("versions", "version_id", r.get("version_id"));
			return v.isEmpty() ? code("101") : ok(v.get(0));
		});
		route("app/HanBaoDian.apk", r -> new ApiServer.Reply("application/vnd.android.package-archive", "placeholder package".getBytes(StandardCharsets.UTF_8)));

		route("memberdetail", r -> {
			JSONObject m = member(r);
			if (m == null) {
				return code("101");
			}
			JSONObject detail = new JSONObject(m.toString()).put("member_id", m.getString("user_id"));
			detail.remove("login_pwd");
			return ok(detail);
		});
		route("updatememberinfo", AccountApi::updateMember);
		route("updatephoto", AccountApi::updatePhoto);
		route("updatepwd", r -> {
			JSONObject m = member(r);
			if (m == null) {
				return code("101");
			}
			int c = checkCode(m.optString("member_tel"), r.get("verify_code"));
			if (c != 0) {
				return code(c == 1 ? "103" : "104");
			}
			if (!m.optString("login_pwd").equalsIgnoreCase(r.get("old_pwd"))) {
				return code("105");
			}
			m.put("login_pwd", r.get("new_pwd"));
			return code("100");
		});
		route("addhuaxinaccount", r -> {
			JSONObject m = member(r);
			if (m == null || r.get("msg_no").isEmpty()) {
				return code("101");
			}
			if (!rows("members", "msg_no", r.get("msg_no")).isEmpty()) {
				return code("103");
			}
			m.put("msg_no", r.get("msg_no"));
			return ok(user(m));
		});

		// m_a_mark "0" balance, "1" points, "2" grade: a page for the member
		route("m_a.html", r -> {
			JSONObject m = member(r);
			if (m == null) {
				return html("<html><body><p>用户不存在</p></body></html>");
			}
			String[][] pages = { { "我的余额", "余额：" + m.optString("member_fees", "0") + " 元" }, { "我的积分", "积分：" + m.optString("member_point", "0") },
					{ "我的等级", "等级：" + m.optString("grade_name") } };
			String[] p = pages[Math.max(0, Math.min(2, r.num("m_a_mark", 2)))];
			return html("<html><body><h3>" + p[0] + "</h3><p>" + m.optString("login_name") + "</p><p>" + p[1] + "</p></body></html>");
		});
		route("userhelp", r -> {
			List<JSONObject> h = rows("helps", "helper_id", r.get("helper_id"));
			return h.isEmpty() ? code("101") : ok(obj("user_help_url", ApiServer.HOST_URL + "/helppage?helper_id=" + r.get("helper_id")));
		});
		route("helppage", r -> {
			List<JSONObject> h = rows("helps", "helper_id", r.get("helper_id"));
			return h.isEmpty() ? html("<html><body></body></html>")
					: html("<html><body><h3>" + h.get(0).optString("title") + "</h3><p>" + h.get(0).optString("content") + "</p></body></html>");
		});
		route("addfeedback", r -> {
			if (r.get("feed_back_content").trim().isEmpty()) {
				return code("101");
			}
			add("feedbacks", "feed_back_id", obj("feed_back_content", r.get("feed_back_content"), "user_id", r.get("user_id"), "is_anonymous",
					r.get("is_anonymous"), "add_time", now()));
			return code("100");
		});

		route("resumeinfo", r -> {
			JSONObject resume = resume(r);
			return resume == null ? code("101") : ok(resume);
		});
		route("editresume", r -> {
			JSONObject resume = resume(r);
			int mark = r.num("mark", 0);
			if (resume == null || mark < 1 || mark >= RESUME_FIELDS.length || RESUME_FIELDS[mark] == null) {
				return code("101");
			}
			resume.put(RESUME_FIELDS[mark], r.get("str_value"));
			return code("100");
		});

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

	/** The member named by the user_id param, or null. */
	static JSONObject member(ApiServer.Req r) {
		List<JSONObject> m = rows("members", "user_id", r.get("user_id"));
		return m.isEmpty() ? null : m.get(0);
	}

	/** The UserModel fields of a member. */
	static JSONObject user(JSONObject m) throws JSONException {
		JSONObject u = new JSONObject();
		for (String k : new String[] { "user_id", "msg_no", "login_name", "is_audit", "member_photo", "grade_name", "source_system_id" }) {
			u.put(k, m.optString(k));
		}
		return u;
	}

	private static ApiServer.Reply updateMember(ApiServer.Req r) throws JSONException {
		JSONObject m = member(r);
		int mark = r.num("mark", 0);
		String value = r.get("str_value");
		if (m == null || mark < 1 || mark >= MEMBER_FIELDS.length || (MEMBER_FIELDS[mark] == null && mark != 3)) {
			return code("101");
		}
		if (mark == 1) {
			int c = checkCode(value, r.get("verify_code"));
			if (c != 0) {
				return code(c == 1 ? "104" : "105");
			}
		} else if (mark == 9 && !value.matches(EMAIL)) {
			return code("103");
		}
		if (mark != 3) {
			m.put(MEMBER_FIELDS[mark], value);
			return code("100");
		}
		// the address: each level must be a region under the one above
		String[] levels = { "country", "province", "city", "district" };
		String pid = "0";
		for (String level : levels) {
			List<JSONObject> region = rows("regions", "region_id", r.get(level + "_id"), "pid", pid);
			if (region.isEmpty()) {
				return code("101");
			}
			pid = region.get(0).getString("region_id");
		}
		for (String level : levels) {
			m.put(level + "_id", r.get(level + "_id"));
			m.put(level + "_name", rows("regions", "region_id", r.get(level + "_id")).get(0).optString("region_name"));
		}
		m.put("address_detail", r.get("address_detail"));
		return code("100");
	}

	/** Head image (is_audit "0"/"1") or resume photo ("2"); the answer is wrapped (B). */
	private static ApiServer.Reply updatePhoto(ApiServer.Req r) throws JSONException {
		JSONObject m = member(r);
		if (m == null) {
			return wrap(code("101"));
		}
		List<String> photo = r.files.get("member_photo");
		byte[] data = photo == null ? null : file(photo.get(0));
		if (data == null || data.length == 0) {
			return wrap(code("103"));
		}
		boolean jpeg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
		boolean png = data.length > 4 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
		if (!jpeg && !png) {
			return wrap(code("104"));
		}
		if (data.length > MAX_PHOTO) {
			return wrap(code("105"));
		}
		if ("2".equals(r.get("is_audit"))) {
			resume(r).put("member_photo", photo.get(0));
		} else {
			m.put("member_photo", photo.get(0));
		}
		return wrap(ok(obj("member_photo", photo.get(0))));
	}

	/** The member's resume, made empty on first use; null for an unknown member. */
	private static JSONObject resume(ApiServer.Req r) throws JSONException {
		JSONObject m = member(r);
		if (m == null) {
			return null;
		}
		List<JSONObject> found = rows("resumes", "user_id", m.getString("user_id"));
		if (!found.isEmpty()) {
			return found.get(0);
		}
		JSONObject resume = obj("user_id", m.getString("user_id"), "member_photo", "", "member_name", "", "email", "", "tel", "",
				"education_experience", "", "work_experience", "", "speciality", "", "self_description", "");
		add("resumes", "resume_id", resume);
		return resume;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
