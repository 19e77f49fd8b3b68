package server;

import static server.ApiServer.add;
import static server.ApiServer.checkCode;
import static server.ApiServer.code;
import static server.ApiServer.copy;
import static server.ApiServer.file;
import static server.ApiServer.html;
import static server.ApiServer.member;
import static server.ApiServer.now;
import static server.ApiServer.obj;
import static server.ApiServer.ok;
import static server.ApiServer.one;
import static server.ApiServer.route;
import static server.ApiServer.rows;
import static server.ApiServer.wrap;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the maker's server: the user-centre paths of bookapi.example (version,
 * profile, one-field edits, photo, password, account and help pages, feedback, resume, messenger bind).
 * Seed: stubs/seed/account.json (versions, helps); members are UserApi's table (stubs/seed/members.json);
 * resumes ("resumes", made empty on first read) and feedback ("feedbacks") are stored.
 */
final class AccountApi {

	/** updatememberinfo mark -> member field (mark 1 phone and 3 address have their own rules) */
	private static final String[] MEMBER_FIELDS = { null, "member_tel", "member_sex", null, "qq", "weixin", "wangwang", null, "member_job", "email" };
	/** editresume mark -> resume field */
	private static final String[] RESUME_FIELDS = { null, "member_name", null, "tel", "email", "education_experience", "work_experience", "speciality", "self_description" };
	/** what a resume holds besides its ids */
	static final String[] RESUME_KEYS = { "member_photo", "member_name", "email", "tel", "education_experience", "work_experience", "speciality", "self_description" };
	private static final String EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";
	private static final int MAX_PHOTO = 2 * 1024 * 1024;

	static void register() {
		route("checksoftversion", r -> {
			JSONObject v = one("versions", "version_id", r.get("version_id"));
			return v == null ? code("101") : ok(v);
		});
		// The body is a few bytes of plain text rather than a real Android package, so a
		// downloaded update cannot be installed.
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
			return ok(UserApi.user(m));
		});

		// m_a_mark "0" balance, "1" points, "2" grade: a page for the member
		route("m_a.html", r -> {
			JSONObject m = member(r);
			if (m == null) {
				return html("用户不存在");
			}
			String[][] pages = { { "我的余额", "余额：" + m.optString("member_fees", "0") + " 元" }, { "我的积分", "积分：" + m.optString("member_point", "0") },
					{ "我的等级", "等级：" + m.optString("grade_name") } };
			String[] p = pages[Math.max(0, Math.min(2, r.num("m_a_mark", 2)))];
			return html(p[0], m.optString("login_name"), p[1]);
		});
		route("userhelp", r -> one("helps", "helper_id", r.get("helper_id")) == null ? code("101")
				: ok(obj("user_help_url", helpUrl(r.get("helper_id")))));
		route("helppage", r -> html(one("helps", "helper_id", r.get("helper_id")), "title", "content"));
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
	}

	/** The URL of a help page (the home carousel shows them too). */
	static String helpUrl(String helperId) {
		return ApiServer.HOST_URL + "/helppage?helper_id=" + helperId;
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
		} else if (UserApi.address(r, m)) {
			m.put("address_detail", r.get("address_detail"));
		} else {
			return code("101");
		}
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
		JSONObject resume = one("resumes", "user_id", m.getString("user_id"));
		if (resume == null) {
			resume = copy(new JSONObject(), obj("user_id", m.getString("user_id")), RESUME_KEYS);
			add("resumes", "resume_id", resume);
		}
		return resume;
	}
}
