package server;

import static server.ApiServer.add;
import static server.ApiServer.addCollect;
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
import static server.ApiServer.remove;
import static server.ApiServer.route;
import static server.ApiServer.rows;
import static server.ApiServer.table;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the maker's server: the job paths of bookapi.example and addrecruit of
 * api.example. Seed: stubs/seed/work.json (table "salary_levels": level_id, level_low_salary,
 * level_high_salary; "-1" is negotiable). Recruitments ("recruits", kept with the WorkDetailsModel keys
 * and the publisher's user_id), their collects ("recruit_collects") and the resumes posted to them
 * ("recruit_resumes") are stored; m_r.html shows an applicant's resume. Members and resumes are the tables
 * of UserApi and AccountApi.
 */
final class WorkApi {
	/** the ParTimeJobModel keys of a recruitment */
	private static final String[] LIST_KEYS = { "recruit_id", "recruit_title", "job", "level_high_salary", "level_low_salary",
			"recruit_level_id", "address_detail", "district_name", "city_name", "province_name", "country_name", "publish_time" };
	/** the resume page's fields and their labels */
	private static final String[] RESUME_LABELS = { "member_name:姓名", "tel:电话", "email:邮箱", "education_experience:教育经历",
			"work_experience:工作经历", "speciality:特长", "self_description:自我介绍" };

	static void register() {
		route("salarylevellist", r -> ok(table("salary_levels")));
		// full_state "0" part-time, "1" full-time, "2" the user's own; salary_id "0" all; nearest first
		// when a position is sent (recruitments without one last), else newest first.
		route("recruitlist", r -> {
			List<JSONObject> found = "2".equals(r.get("full_state")) ? rows("recruits", "user_id", r.get("user_id"))
					: rows("recruits", "full_time_state", r.get("full_state"));
			double[] at = r.position();
			if (at != null) {
				found.sort(Comparator.comparingDouble(o -> distance(o, at)));
			}
			return ok(page(salary(found, r), r, WorkApi::listRow));
		});
		// One recruitment, its visits counted, with the user's collect ("0" none).
		route("recruitinfo", r -> {
			JSONObject o = one("recruits", "recruit_id", r.get("recruit_id"));
			if (o == null) {
				return code("101");
			}
			o.put("visit_count", String.valueOf(o.optInt("visit_count") + 1));
			return ok(detail(o).put("collect_id", collectId("recruit_collects", "recruit_id", r.get("user_id"), o.getString("recruit_id"))));
		});
		route("collectrecruit", r -> addCollect(r, "recruit_collects", "recruits", "recruit_id", false));
		route("deleterecruitcollect", r -> remove(r, "recruit_collects", "collect_id"));
		route("recruitcollectlist", r -> collectList(r, "recruit_collects", "recruits", "recruit_id", WorkApi::detail));
		// 105 one's own recruitment, 103 no resume written, 104 posted already.
		route("postresume", r -> {
			JSONObject m = member(r), o = one("recruits", "recruit_id", r.get("recruit_id"));
			if (m == null || o == null) {
				return code("101");
			}
			if (o.optString("user_id").equals(r.get("user_id"))) {
				return code("105");
			}
			JSONObject resume = one("resumes", "user_id", r.get("user_id"));
			if (resume == null || empty(resume)) {
				return code("103");
			}
			if (one("recruit_resumes", "recruit_id", r.get("recruit_id"), "member_id", r.get("user_id")) != null) {
				return code("104");
			}
			String name = resume.optString("member_name");
			add("recruit_resumes", "relation_id", obj("recruit_id", r.get("recruit_id"), "member_id", r.get("user_id"),
					"member_name", name.isEmpty() ? m.optString("login_name") : name, "add_time", now()));
			return code("100");
		});
		route("resumelist", r -> ok(page(rows("recruit_resumes", "recruit_id", r.get("recruit_id")), r)));
		// An applicant's resume as a page (user_id: the applicant's member_id).
		route("m_r.html", r -> {
			JSONObject resume = one("resumes", "user_id", r.get("user_id"));
			String[] lines = new String[RESUME_LABELS.length];
			for (int i = 0; i < lines.length; i++) {
				String[] kv = RESUME_LABELS[i].split(":");
				lines[i] = kv[1] + "：" + (resume == null ? "" : resume.optString(kv[0]));
			}
			return html("简历", lines);
		});
		route("deletepostedresume", r -> remove(r, "recruit_resumes", "relation_id"));
		// The recruitments the user posted a resume to.
		route("requestlist", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : rows("recruit_resumes", "member_id", r.get("user_id"))) {
				JSONObject o = one("recruits", "recruit_id", p.getString("recruit_id"));
				if (o != null) {
					found.add(o);
				}
			}
			return ok(page(salary(found, r), r, WorkApi::listRow));
		});
		// 103 while resumes are posted to it; its collects go with it.
		route("deleterecruit", r -> {
			JSONObject o = one("recruits", "recruit_id", r.get("recruit_id"));
			if (o == null) {
				return code("101");
			}
			if (!rows("recruit_resumes", "recruit_id", r.get("recruit_id")).isEmpty()) {
				return code("103");
			}
			table("recruits").remove(o);
			table("recruit_collects").removeAll(rows("recruit_collects", "recruit_id", r.get("recruit_id")));
			return code("100");
		});
		// 101: unknown member, salary level or region chain.
		route("addrecruit", r -> {
			JSONObject level = one("salary_levels", "level_id", r.get("recruit_salary_id"));
			if (member(r) == null || level == null) {
				return code("101");
			}
			JSONObject o = obj("user_id", r.get("user_id"), "recruit_level_id", r.get("recruit_salary_id"), "level_low_salary",
					level.optString("level_low_salary"), "level_high_salary", level.optString("level_high_salary"),
					"logitude", r.get("longitude"), "publish_time", now(), "visit_count", "0");
			copy(new JSONObject(r.params), o, "recruit_state", "recruit_title", "job", "recruit_detail", "welfare", "working_time",
					"education_request", "full_time_state", "tel", "latitude", "address_detail");
			return UserApi.address(r, o) ? ok(obj("recruit_id", add("recruits", "recruit_id", o))) : code("101");
		});
	}

	/** The recruitments of the salary level asked ("0" all). */
	private static List<JSONObject> salary(List<JSONObject> recruits, ApiServer.Req r) {
		return filter(recruits, "recruit_level_id", r.get("salary_id"));
	}

	private static boolean empty(JSONObject resume) {
		for (String k : AccountApi.RESUME_KEYS) {
			if (!resume.optString(k).trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private static JSONObject listRow(JSONObject o) throws JSONException {
		return copy(o, new JSONObject(), LIST_KEYS);
	}

	/** The WorkDetailsModel keys: everything but the publisher and the state. */
	private static JSONObject detail(JSONObject o) throws JSONException {
		JSONObject d = new JSONObject(o.toString());
		d.remove("user_id");
		d.remove("recruit_state");
		return d;
	}

	/** Metres from the position asked; a recruitment without a position ("0" or "-1") is farthest. */
	private static double distance(JSONObject o, double[] at) {
		double la = number(o.optString("latitude")), lo = number(o.optString("logitude"));
		return la == -1 && lo == -1 || la == 0 && lo == 0 ? Double.MAX_VALUE : metres(at[0], at[1], la, lo);
	}
}
