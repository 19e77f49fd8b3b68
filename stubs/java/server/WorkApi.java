package server;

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
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's server: the job paths (server.md 2.2) of bookapi.example and addrecruit of
 * api.example. Seed: stubs/seed/work.json (table "salary_levels": level_id, level_low_salary,
 * level_high_salary; "-1" is negotiable). Recruitments ("recruits", kept with the WorkDetailsModel keys
 * and the publisher's user_id), their collects ("recruit_collects") and the resumes posted to them
 * ("recruit_resumes") are stored; m_r.html shows an applicant's resume. Members and resumes are the tables of UserApi and AccountApi.
 */
final class WorkApi {
	/** the ParTimeJobModel keys of a recruitment */
	private static final String[] LIST_KEYS = { "recruit_id", "recruit_title", "job", "level_high_salary", "level_low_salary",
			"recruit_level_id", "address_detail", "district_name", "city_name", "province_name", "country_name", "publish_time" };
	/** what a resume holds besides its ids */
	/** the resume page's fields and their labels */
	private static final String[] RESUME_LABELS = { "member_name:姓名", "tel:电话", "email:邮箱", "education_experience:教育经历",
			"work_experience:工作经历", "speciality:特长", "self_description:自我介绍" };
	private static final String[] RESUME_KEYS = { "member_photo", "member_name", "email", "tel", "education_experience",
			"work_experience", "speciality", "self_description" };

	static void register() {
		route("salarylevellist", r -> ok(table("salary_levels")));
		// full_state "0" part-time, "1" full-time, "2" the user's own; salary_id "0" all; nearest first
		// when a position is sent (recruitments without one last), else newest first.
		route("recruitlist", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject o : table("recruits")) {
				if (("2".equals(r.get("full_state")) ? o.optString("user_id").equals(r.get("user_id"))
						: o.optString("full_time_state").equals(r.get("full_state"))) && salary(r, o)) {
					found.add(o);
				}
			}
			double la = number(r.get("latitude")), lo = number(r.get("longitude"));
			if (la != 0 && la != -1 || lo != 0 && lo != -1) {
				found.sort(Comparator.comparingDouble(o -> distance(o, la, lo)));
			}
			return ok(listRows(page(found, r)));
		});
		// One recruitment, its visits counted, with the user's collect ("0" none).
		route("recruitinfo", r -> {
			JSONObject o = recruit(r.get("recruit_id"));
			if (o == null) {
				return code("101");
			}
			o.put("visit_count", String.valueOf(o.optInt("visit_count") + 1));
			List<JSONObject> collect = rows("recruit_collects", "user_id", r.get("user_id"), "recruit_id", o.getString("recruit_id"));
			return ok(detail(o).put("collect_id", collect.isEmpty() ? "0" : collect.get(0).getString("collect_id")));
		});
		route("collectrecruit", r -> {
			if (AccountApi.member(r) == null || recruit(r.get("recruit_id")) == null) {
				return code("101");
			}
			List<JSONObject> old = rows("recruit_collects", "user_id", r.get("user_id"), "recruit_id", r.get("recruit_id"));
			return ok(obj("collect_id", old.isEmpty() ? add("recruit_collects", "collect_id", obj("user_id", r.get("user_id"),
					"recruit_id", r.get("recruit_id"))) : old.get(0).getString("collect_id")));
		});
		route("deleterecruitcollect", r -> code(table("recruit_collects").removeAll(rows("recruit_collects", "collect_id", r.get("collect_id"))) ? "100" : "101"));
		route("recruitcollectlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : page(live(rows("recruit_collects", "user_id", r.get("user_id"))), r)) {
				out.add(detail(recruit(c.getString("recruit_id"))).put("collect_id", c.getString("collect_id")));
			}
			return ok(out);
		});
		// 105 one's own recruitment, 103 no resume written, 104 posted already.
		route("postresume", r -> {
			JSONObject m = AccountApi.member(r), o = recruit(r.get("recruit_id"));
			if (m == null || o == null) {
				return code("101");
			}
			if (o.optString("user_id").equals(r.get("user_id"))) {
				return code("105");
			}
			List<JSONObject> resume = rows("resumes", "user_id", r.get("user_id"));
			if (resume.isEmpty() || empty(resume.get(0))) {
				return code("103");
			}
			if (!rows("recruit_resumes", "recruit_id", r.get("recruit_id"), "member_id", r.get("user_id")).isEmpty()) {
				return code("104");
			}
			String name = resume.get(0).optString("member_name");
			add("recruit_resumes", "relation_id", obj("recruit_id", r.get("recruit_id"), "member_id", r.get("user_id"),
					"member_name", name.isEmpty() ? m.optString("login_name") : name, "add_time", now()));
			return code("100");
		});
		route("resumelist", r -> ok(page(rows("recruit_resumes", "recruit_id", r.get("recruit_id")), r)));
		// An applicant's resume as a page (user_id: the applicant's member_id).
		route("m_r.html", r -> {
			List<JSONObject> resume = rows("resumes", "user_id", r.get("user_id"));
			StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>简历</h3>");
			for (String k : RESUME_LABELS) {
				String[] kv = k.split(":");
				String v = resume.isEmpty() ? "" : resume.get(0).optString(kv[0]);
				page.append("<p>").append(kv[1]).append("：").append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
			}
			return html(page.append("</body></html>").toString());
		});
		route("deletepostedresume", r -> code(table("recruit_resumes").removeAll(rows("recruit_resumes", "relation_id", r.get("relation_id"))) ? "100" : "101"));
		// The recruitments the user posted a resume to.
		route("requestlist", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : live(rows("recruit_resumes", "member_id", r.get("user_id")))) {
				if (salary(r, recruit(p.getString("recruit_id")))) {
					found.add(recruit(p.getString("recruit_id")));
				}
			}
			return ok(listRows(page(found, r)));
		});
		// 103 while resumes are posted to it; its collects go with it.
		route("deleterecruit", r -> {
			JSONObject o = recruit(r.get("recruit_id"));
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
			List<JSONObject> level = rows("salary_levels", "level_id", r.get("recruit_salary_id"));
			if (AccountApi.member(r) == null || level.isEmpty()) {
				return code("101");
			}
			JSONObject o = obj("user_id", r.get("user_id"), "recruit_level_id", r.get("recruit_salary_id"), "level_low_salary",
					level.get(0).optString("level_low_salary"), "level_high_salary", level.get(0).optString("level_high_salary"),
					"logitude", r.get("longitude"), "publish_time", now(), "visit_count", "0");
			for (String k : new String[] { "recruit_state", "recruit_title", "job", "recruit_detail", "welfare", "working_time",
					"education_request", "full_time_state", "tel", "latitude", "address_detail" }) {
				o.put(k, r.get(k));
			}
			String pid = "0";
			for (String k : new String[] { "country", "province", "city", "district" }) {
				List<JSONObject> region = rows("regions", "region_id", r.get(k + "_id"), "pid", pid);
				if (region.isEmpty()) {
					return code("101");
				}
				pid = region.get(0).getString("region_id");
				o.put(k + "_id", pid).put(k + "_name", region.get(0).optString("region_name"));
			}
			return ok(obj("recruit_id", add("recruits", "recruit_id", o)));
		});
	}

	private static JSONObject recruit(String id) {
		List<JSONObject> found = rows("recruits", "recruit_id", id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The rows whose recruitment still stands. */
	private static List<JSONObject> live(List<JSONObject> rows) {
		rows.removeIf(o -> recruit(o.optString("recruit_id")) == null);
		return rows;
	}

	private static boolean salary(ApiServer.Req r, JSONObject o) {
		return r.get("salary_id").isEmpty() || "0".equals(r.get("salary_id")) || r.get("salary_id").equals(o.optString("recruit_level_id"));
	}

	private static boolean empty(JSONObject resume) {
		for (String k : RESUME_KEYS) {
			if (!resume.optString(k).trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private static List<JSONObject> listRows(List<JSONObject> recruits) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : recruits) {
			JSONObject row = new JSONObject();
			for (String k : LIST_KEYS) {
				row.put(k, o.optString(k));
			}
			out.add(row);
		}
		return out;
	}

	/** The WorkDetailsModel keys: everything but the publisher and the state. */
	private static JSONObject detail(JSONObject o) throws JSONException {
		JSONObject d = new JSONObject(o.toString());
		d.remove("user_id");
		d.remove("recruit_state");
		return d;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Metres on the sphere; a recruitment without a position is farthest. */
	private static double distance(JSONObject o, double la, double lo) {
		double la2 = number(o.optString("latitude")), lo2 = number(o.optString("logitude"));
		if (la2 == -1 && lo2 == -1 || la2 == 0 && lo2 == 0) {
			return Double.MAX_VALUE;
		}
		double p1 = Math.toRadians(la), p2 = Math.toRadians(la2), dl = Math.toRadians(lo2 - lo);
		return 6371000 * Math.acos(Math.min(1, Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl)));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
