/*
 * Exercises the job screens under Robolectric against the ApiServer tables that setUp prepares.
 * These are WorkActivity with the list fragment it swaps per tab, publishing, details, nearby,
 * applied and collected lists. Jobs, applications and collections are mostly created through the
 * app's own JobDataManager and WorkDataManager calls or ApiServer.add. The screens are then
 * opened, and their list rows, toasts, started intents and the server tables after each action are
 * checked. The helpers find WorkActivity's current list, wait for a tab's title and row count, and
 * drive the popups and dialogs. logIn switches the acting member between steps. Lists count a
 * header row, so one job shows as 2 rows. A paged list holds 20 jobs on its first page plus a
 * footer, so the header, 20 rows and the footer make 22.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.click;
import static com.albetia.baodian.han.TestSupport.deleteTwoRowsQuickly;
import static com.albetia.baodian.han.TestSupport.done;
import static com.albetia.baodian.han.TestSupport.intent;
import static com.albetia.baodian.han.TestSupport.list;
import static com.albetia.baodian.han.TestSupport.loadSecondPage;
import static com.albetia.baodian.han.TestSupport.logIn;
import static com.albetia.baodian.han.TestSupport.next;
import static com.albetia.baodian.han.TestSupport.nextForResult;
import static com.albetia.baodian.han.TestSupport.open;
import static com.albetia.baodian.han.TestSupport.pickRegion;
import static com.albetia.baodian.han.TestSupport.rowText;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.share;
import static com.albetia.baodian.han.TestSupport.started;
import static com.albetia.baodian.han.TestSupport.swipeDelete;
import static com.albetia.baodian.han.TestSupport.tapWhileSecondPageArrives;
import static com.albetia.baodian.han.TestSupport.text;
import static com.albetia.baodian.han.TestSupport.type;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static com.albetia.baodian.han.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.baodian.han.data.JobDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.WorkDataManager;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.ApiServer;

/** The job screens against the server replacement (seed stubs/seed/work.json, regions, members). */
@RunWith(RobolectricTestRunner.class)
public class WorkScreensTest {

	@Before
	public void setUp() throws Exception {
		server();
	}

	/** An audited member "2", with a written resume or not. */
	private static void secondMember(boolean resume) throws Exception {
		// The new member is then addressed as user_id "2" with an empty password and is audited.
		// The resume flag decides whether a resumes row exists for it, which applying requires.
		ApiServer.add("members", "user_id", ApiServer.obj("login_name", "lilei", "login_pwd", "", "is_audit", "1"));
		if (resume) {
			ApiServer.add("resumes", "resume_id", ApiServer.obj("user_id", "2", "member_name", "李雷", "tel", "13900000002"));
		}
	}

	/** Publishes as the app does, in Beijing Chaoyang; returns the new recruit_id. */
	private static String recruit(String user, String title, String full, String level, String la, String lo) {
		// Publishes through JobDataManager.addRecuritment with fixed fields and returns
		// result.recruit_id from the answer. In these tests, full "1" is a full-time job and "0" a
		// part-time one, while level "3" shows as 3000-5000 and "-1" as negotiable. la and lo of
		// "-1" give a job with no position.
		String body = JobDataManager.addRecuritment("0", "<p>负责接待</p>", "包吃住", "一年", "服务员", "大专", level, full,
				"13900000000", la, lo, "建国路1号", "500", "52", "2", "1", title, user);
		return JsonParse.getResult(body, "result", "recruit_id");
	}

	private static View fragment(WorkActivity activity) {
		// Returns null while fl_work_content holds no fragment, so callers can poll before a tab's
		// fragment exists.
		Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_work_content);
		return f == null ? null : f.getView();
	}

	/** Waits for the job list of the tab titled title to hold rows rows (header included). */
	private static void waitForJobs(WorkActivity activity, int title, int rows) throws InterruptedException {
		// Both the row count and the header title must match. A tab switch replaces the fragment,
		// and the old tab's list could already have the same count. rows includes the header and
		// any footer.
		waitFor(() -> {
			View f = fragment(activity);
			ListView list = f == null ? null : (ListView) f.findViewById(R.id.rlv_plastic_post);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows
					&& activity.getString(title).equals(((TextView) f.findViewById(R.id.tv_base_top_title)).getText().toString());
		});
	}

	private static ListView jobs(WorkActivity activity) {
		// Assumes the fragment exists; callers use it only after waitForJobs has seen it.
		return (ListView) fragment(activity).findViewById(R.id.rlv_plastic_post);
	}

	private static WorkDetailsActivity detail(Intent intent) throws InterruptedException {
		// The details are loaded once tv_details_title has text, so the assertions that follow
		// never read an empty screen.
		WorkDetailsActivity activity = open(WorkDetailsActivity.class, intent);
		waitFor(() -> text(activity, R.id.tv_details_title).length() > 0);
		return activity;
	}

	private static Intent detailIntent(String id, String fullState) {
		// full_state values seen in these tests are "1" for full time, "0" for part time, "-1" for
		// a collected job and "-2" for an applied job.
		return intent(WorkDetailsActivity.class, "recruit_id", id, "full_state", fullState);
	}

	/** The salary level row picked in the popup under the header. */
	private static void pickSalary(int position) {
		// Row 0 of the popup is "all", so position n selects the nth salary level; the click
		// passes a null view.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView levels = (ListView) popup.findViewById(R.id.lv_pop_window_for_project);
		levels.performItemClick(null, position, position);
	}

	/** Confirms the option dialog on screen. */
	private static void sure() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
	}

	/** One of the four texts typed in RecruitInfoActivity and handed back on Back. */
	private static void info(PublishRecuritmentActivity publish, int id, String text) {
		// The field opens RecruitInfoActivity for a result, the typed text comes back through its
		// back button and done, and the field must then show it.
		publish.findViewById(id).performClick();
		RecruitInfoActivity info = nextForResult(publish, RecruitInfoActivity.class);
		type(info, R.id.et_recruit_info, text);
		info.findViewById(R.id.tv_base_top_back).performClick();
		done(publish, info);
		assertEquals(text, text(publish, id));
	}

	private static ListView dialogList() {
		// Returns null until a dialog containing an lv_address list is showing, so the caller's
		// wait can test it repeatedly.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? null : (ListView) dialog.findViewById(R.id.lv_address);
	}

	@Test
	public void publishedRecruitmentIsListedAppliedToAndItsOwnerSeesTheResume() throws Exception {
		logIn();
		WorkActivity work = open(WorkActivity.class, new Intent());
		// The need_recruit tab opens the publish form for a result while the full-time tab stays
		// checked.
		work.findViewById(R.id.rb_need_recruit).performClick();
		assertTrue(((RadioButton) work.findViewById(R.id.rb_full_time_job)).isChecked());
		PublishRecuritmentActivity publish = nextForResult(work, PublishRecuritmentActivity.class);

		type(publish, R.id.et_post, "餐厅服务员");
		info(publish, R.id.et_miaoshu, "服务员");
		type(publish, R.id.et_phone, "13900000000");
		publish.findViewById(R.id.tv_xinzi).performClick();
		waitFor(() -> dialogList() != null && dialogList().getAdapter() != null);
		// Position 2 in the salary dialog is expected to give the 3000-5000 label.
		dialogList().performItemClick(null, 2, 2);
		assertEquals("薪资：3000-5000", text(publish, R.id.tv_xinzi));
		type(publish, R.id.et_xueli, "高中");
		type(publish, R.id.et_experience, "半年");
		info(publish, R.id.et_fuli, "包吃住");
		((RadioButton) publish.findViewById(R.id.rb_jianzhi)).setChecked(true);
		publish.findViewById(R.id.tv_area).performClick();
		// The country is picked from a dialog rather than an activity, hence the null owner; the
		// address screen then adds province, city and district.
		pickRegion(null, "中国");
		assertEquals("中国", text(publish, R.id.tv_area));
		publish.findViewById(R.id.tv_address).performClick();
		AddressListActivity address = nextForResult(publish, AddressListActivity.class);
		pickRegion(address, "北京");
		pickRegion(address, "北京市");
		pickRegion(address, "朝阳区");
		done(publish, address);
		// The three region levels join without separators into tv_address.
		assertEquals("北京北京市朝阳区", text(publish, R.id.tv_address));
		info(publish, R.id.et_address_detail, "建国路1号");
		info(publish, R.id.et_post_details, "晚班，周末休息");
		publish.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.publish_su);
		// Handing the publish result back makes the work screen switch to the part-time tab,
		// because the form was set to part time.
		done(work, publish);

		// the work screen switches to the part-time tab, which lists it
		assertTrue(((RadioButton) work.findViewById(R.id.rb_part_time_job)).isChecked());
		waitForJobs(work, R.string.part_time_job, 2);
		assertEquals("餐厅服务员", rowText(jobs(work), 1, R.id.tv_work_title));
		assertEquals("薪资：3000-5000", rowText(jobs(work), 1, R.id.tv_work_salary));
		// The list's address row joins the region text with the detail "建国路1号".
		assertEquals("地址：北京北京市朝阳区建国路1号", rowText(jobs(work), 1, R.id.tv_work_address));

		// a second member applies
		secondMember(true);
		// The second argument to logIn is the audit state: "1" audited and "0" unaudited, as the
		// refusals in later tests show.
		logIn("2", "1");
		Intent row = click(work, jobs(work), 1);
		// A job opened from the part-time list carries full_state "0".
		assertEquals("0", row.getStringExtra("full_state"));
		WorkDetailsActivity job = detail(row);
		job.findViewById(R.id.tv_post_resume).performClick();
		waitForToast(R.string.post_resume_success);

		// its owner finds it under "my publish" and sees the resume
		logIn();
		work.findViewById(R.id.rb_my_publish).performClick();
		waitForJobs(work, R.string.my_publish, 2);
		WorkDetailsActivity mine = detail(click(work, jobs(work), 1));
		// For its owner, the apply button reads resume_list instead of send_resume.
		assertEquals(mine.getString(R.string.resume_list), text(mine, R.id.tv_post_resume));
		mine.findViewById(R.id.tv_post_resume).performClick();
		ResumeListActivity resumes = next(mine, ResumeListActivity.class);
		ListView list = list(resumes, R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("应聘人：李雷", rowText(list, 1, R.id.tv_resume_name));
		list.performItemClick(null, 1, 1);
		WebView page = (WebView) next(resumes, AboutUsActivity.class).findViewById(R.id.wv_about_us);
		waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		// The resume page's HTML must contain the tel from secondMember.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>电话：13900000002</p>"));
	}

	@Test
	public void browsesFullAndPartTimeJobsBySalary() throws Exception {
		// Twenty jobs at level 1 and one cook at level 3 make 21 full-time jobs, so the first page
		// shows 20 of them plus the header and footer, 22 rows. The flyer job is part-time and
		// stays off this tab.
		for (int i = 0; i < 20; i++) {
			recruit("1", "前台", "1", "1", "-1", "-1");
		}
		recruit("1", "厨师", "1", "3", "-1", "-1");
		recruit("1", "发传单", "0", "3", "-1", "-1");
		WorkActivity work = open(WorkActivity.class, new Intent());
		waitForJobs(work, R.string.full_time_job, 22);
		// The cook was published after the twenty others and is listed first.
		assertEquals("厨师", rowText(jobs(work), 1, R.id.tv_work_title));
		loadSecondPage(jobs(work), 21);

		// salary filter: "all" first, then the seed's levels; 3000-5000 keeps the cook, from page 1 again
		fragment(work).findViewById(R.id.tv_base_top_more).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		// Position 3 is the third seed level, the only one the cook has among the full-time jobs,
		// so the list shrinks to the header and the cook.
		pickSalary(3);
		waitForJobs(work, R.string.full_time_job, 2);
		assertEquals("厨师", rowText(jobs(work), 1, R.id.tv_work_title));

		work.findViewById(R.id.rb_part_time_job).performClick();
		waitForJobs(work, R.string.part_time_job, 2);
		assertEquals("发传单", rowText(jobs(work), 1, R.id.tv_work_title));
		Intent row = click(work, jobs(work), 1);
		assertEquals(WorkDetailsActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("0", row.getStringExtra("full_state"));
		// a salary answer without levels tells so and opens nothing
		ApiServer.table("salary_levels").clear();
		// With salary_levels emptied, opening the filter only shows get_salart_level_failed.
		fragment(work).findViewById(R.id.tv_base_top_more).performClick();
		waitForToast(R.string.get_salart_level_failed);
	}

	@Test
	public void listsNearbyJobsNearestFirst() throws Exception {
		// the stored position is the location stand-in's Beijing
		recruit("1", "无位置", "1", "1", "-1", "-1");
		// The job at 39.91, 116.40 is nearer the stored position than the one at 37.56, 126.97,
		// and the one with -1 coordinates is listed last.
		recruit("1", "首尔", "1", "1", "37.56", "126.97");
		recruit("1", "北京", "1", "1", "39.91", "116.40");
		WorkActivity work = open(WorkActivity.class, new Intent());
		waitForJobs(work, R.string.full_time_job, 4);
		((ViewGroup) fragment(work).findViewById(R.id.ll_base_top_more)).getChildAt(1).performClick();
		// Child 1 of the fragment's header group opens NearRecruitActivity, whose rows carry
		// full_state "1".
		NearRecruitActivity near = next(work, NearRecruitActivity.class);
		ListView list = list(near, R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("北京", rowText(list, 1, R.id.tv_work_title));
		assertEquals("首尔", rowText(list, 2, R.id.tv_work_title));
		assertEquals("无位置", rowText(list, 3, R.id.tv_work_title));
		assertEquals("1", click(near, list, 1).getStringExtra("full_state"));
	}

	@Test
	public void showsAJobWithMapAndCall() throws Exception {
		String id = recruit("1", "餐厅服务员", "1", "3", "39.91", "116.40");
		WorkDetailsActivity job = detail(detailIntent(id, "1"));
		assertEquals("服务员", text(job, R.id.tv_details_job));
		// Opening the details once brings the visit count to 1.
		assertEquals("浏览：1 次", text(job, R.id.tv_details_visit_count));
		assertEquals("薪资：3000-5000", text(job, R.id.tv_details_pay));
		assertEquals("学历要求：大专", text(job, R.id.tv_details_education_request));
		assertEquals("工作经验：一年", text(job, R.id.tv_details_working_time));
		assertEquals("福利：包吃住", text(job, R.id.tv_details_welfare));
		// In the details, the region and the address detail are separated by a space, unlike the
		// list row.
		assertEquals("工作地址：北京北京市朝阳区 建国路1号", text(job, R.id.tv_details_address));
		assertEquals(job.getString(R.string.send_resume), text(job, R.id.tv_post_resume));

		job.findViewById(R.id.tv_details_address).performClick();
		Intent map = started(job, MapActivity.class);
		// MapActivity gets the job's la and lo back unchanged as the strings "lat" and "lng".
		assertEquals("39.91", map.getStringExtra("lat"));
		assertEquals("116.40", map.getStringExtra("lng"));
		job.findViewById(R.id.tv_details_phone).performClick();
		Intent dial = shadowOf(job).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://13900000000", dial.getDataString());
		// a share through QQ is reported with its platform
		logIn();
		Tencent.answer = 0;
		// Entry 2 of the share menu must leave exactly one recruit_shares row with share_platform
		// "2" for member "1". The lookup runs under the ApiServer class lock.
		share(job.findViewById(R.id.tv_base_top_more), 2);
		waitForToast(R.string.share_su);
		waitFor(() -> {
			synchronized (ApiServer.class) {
				return ApiServer.rows("recruit_shares", "recruit_id", id, "user_id", "1", "share_platform", "2").size() == 1;
			}
		});

		// negotiable salary; applied ("-2") disables the button; a collected one ("-1") hides share and collect
		String other = recruit("1", "保洁", "1", "-1", "-1", "-1");
		// A job at level "-1" shows salary_negotiable. full_state "-2" disables the apply button,
		// and "-1" hides the header's more group.
		WorkDetailsActivity applied = detail(detailIntent(other, "-2"));
		assertEquals(job.getString(R.string.salary_negotiable), text(applied, R.id.tv_details_pay));
		assertFalse(applied.findViewById(R.id.tv_post_resume).isEnabled());
		assertEquals(View.GONE, detail(detailIntent(other, "-1")).findViewById(R.id.tv_base_top_more).getVisibility());
	}

	@Test
	public void collectsAndUncollectsAJob() throws Exception {
		String id = recruit("1", "餐厅服务员", "1", "3", "-1", "-1");
		logIn();
		WorkDetailsActivity job = detail(detailIntent(id, "1"));
		// Child 0 of the header group toggles the collection: the first click adds the
		// recruit_collects row and the second removes it.
		View collect = ((ViewGroup) job.findViewById(R.id.ll_base_top_more)).getChildAt(0);
		collect.performClick();
		waitForToast(R.string.collect_recruit_success);
		assertEquals(1, ApiServer.rows("recruit_collects", "user_id", "1", "recruit_id", id).size());
		collect.performClick();
		waitForToast(R.string.delete_collect_success);
		assertTrue(ApiServer.table("recruit_collects").isEmpty());
	}

	@Test
	public void deletesMyRecruitmentOnlyWhenItsResumesAreGone() throws Exception {
		String id = recruit("1", "餐厅服务员", "1", "3", "-1", "-1");
		secondMember(true);
		// postResume returns an answer whose response code 100 means that the resume was accepted.
		assertEquals(100, JsonParse.getResponceCode(WorkDataManager.postResume(id, "2")));
		logIn();
		WorkActivity work = open(WorkActivity.class, new Intent());
		work.findViewById(R.id.rb_my_publish).performClick();
		waitForJobs(work, R.string.my_publish, 2);
		// Swiping row 1 and confirming is refused with exist_resume while the job still has a
		// resume.
		swipeDelete(jobs(work), 1);
		sure();
		waitForToast(R.string.exist_resume);

		// the resume received is removed in its list, then the recruitment goes
		ResumeListActivity resumes = open(ResumeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResumeListActivity.class)
				.putExtra("menu", true).putExtra("recruit_id", id));
		ListView list = list(resumes, R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		swipeDelete(list, 1);
		sure();
		waitForToast(R.string.delete_resume_success);
		// Once the resume is removed, the same delete succeeds and the list falls back to its
		// header alone.
		assertTrue(ApiServer.table("recruit_resumes").isEmpty());
		swipeDelete(jobs(work), 1);
		sure();
		waitForToast(R.string.delete_recruit_success);
		assertEquals(1, jobs(work).getAdapter().getCount());
		assertTrue(ApiServer.table("recruits").isEmpty());

		// two rows deleted in quick succession go, and the row after them stays: resumes, then recruitments
		id = recruit("1", "厨师", "1", "3", "-1", "-1");
		// Member 2 applies with its resume from secondMember, and members 3 and 4 are created with
		// resumes first. Three applications plus the header make 4 rows.
		for (int user = 2; user <= 4; user++) {
			if (user > 2) {
				ApiServer.add("members", "user_id", ApiServer.obj("login_name", "member" + user, "login_pwd", "", "is_audit", "1"));
				ApiServer.add("resumes", "resume_id", ApiServer.obj("user_id", String.valueOf(user), "member_name", "会员" + user));
			}
			assertEquals(100, JsonParse.getResponceCode(WorkDataManager.postResume(id, String.valueOf(user))));
		}
		ListView three = list(open(ResumeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResumeListActivity.class)
				.putExtra("menu", true).putExtra("recruit_id", id)), R.id.listview);
		waitFor(() -> three.getAdapter() != null && three.getAdapter().getCount() == 4);
		// Two resume rows are deleted through sure and delete_resume_success, after which the row
		// following them must remain.
		deleteTwoRowsQuickly(three, R.id.tv_resume_name, WorkScreensTest::sure, R.string.delete_resume_success);
		// Clearing recruits leaves only the three jobs published next, so "my publish" shows 4
		// rows.
		ApiServer.table("recruits").clear();
		for (String title : new String[] { "岗位一", "岗位二", "岗位三" }) {
			recruit("1", title, "1", "3", "-1", "-1");
		}
		work = open(WorkActivity.class, new Intent());
		work.findViewById(R.id.rb_my_publish).performClick();
		waitForJobs(work, R.string.my_publish, 4);
		deleteTwoRowsQuickly(jobs(work), R.id.tv_work_title, WorkScreensTest::sure, R.string.delete_recruit_success);
	}

	@Test
	public void listsMyApplicationsAndMyRecruitments() throws Exception {
		String cook = recruit("1", "厨师", "1", "3", "-1", "-1");
		// The clerk is part-time at level 1 and every cook is full-time at level 3. With 19 more
		// cooks, member 2 has 21 applications, one more than the first page.
		String clerk = recruit("1", "前台", "0", "1", "-1", "-1");
		secondMember(true);
		WorkDataManager.postResume(cook, "2");
		WorkDataManager.postResume(clerk, "2");
		for (int i = 0; i < 19; i++) {
			WorkDataManager.postResume(recruit("1", "厨师", "1", "3", "-1", "-1"), "2");
		}
		logIn("2", "1");
		MyJobActivity mine = open(MyJobActivity.class, new Intent());
		mine.findViewById(R.id.tv_resume).performClick();
		JobWantActivity want = next(mine, JobWantActivity.class);
		ListView list = list(want, R.id.listview);
		// the salary pick after the second page starts from page 1 again
		tapWhileSecondPageArrives(want, list, 21);
		want.findViewById(R.id.tv_base_top_more).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		// Level position 1 keeps only the clerk, and the list starts over from page 1 with 2 rows.
		pickSalary(1);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("前台", rowText(list, 1, R.id.tv_work_title));
		// Rows in the applied list open details with full_state "-2".
		assertEquals("-2", click(want, list, 1).getStringExtra("full_state"));

		// "my recruitments": the work screen on my own list, without its tabs
		logIn();
		mine.findViewById(R.id.tv_recuriment).performClick();
		WorkActivity work = next(mine, WorkActivity.class);
		// Opened from MyJobActivity, the work screen hides rg_work_group. Member "1" has 21 jobs
		// here, so the list shows the header, 20 rows and the footer.
		assertEquals(View.GONE, work.findViewById(R.id.rg_work_group).getVisibility());
		waitForJobs(work, R.string.my_publish, 22);
	}

	@Test
	public void listsOpensAndRemovesMyCollectedJobs() throws Exception {
		String id = recruit("1", "餐厅服务员", "1", "3", "-1", "-1");
		// The job is collected through WorkDataManager directly, before the list screen is opened.
		WorkDataManager.collectRecruit("1", id);
		logIn();
		RecruitCollectListActivity activity = open(RecruitCollectListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecruitCollectListActivity.class).putExtra("menu", true));
		ListView list = list(activity, R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("餐厅服务员", rowText(list, 1, R.id.tv_work_title));
		Intent row = click(activity, list, 1);
		assertEquals(id, row.getStringExtra("recruit_id"));
		// Rows opened from the collected list carry full_state "-1".
		assertEquals("-1", row.getStringExtra("full_state"));
		swipeDelete(list, 1);
		sure();
		waitForToast(R.string.delete_su);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(ApiServer.table("recruit_collects").isEmpty());

		// two rows deleted in quick succession go, and the row after them stays
		for (String title : new String[] { "岗位一", "岗位二", "岗位三" }) {
			WorkDataManager.collectRecruit("1", recruit("1", title, "1", "3", "-1", "-1"));
		}
		ListView three = list(open(RecruitCollectListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecruitCollectListActivity.class).putExtra("menu", true)), R.id.listview);
		waitFor(() -> three.getAdapter() != null && three.getAdapter().getCount() == 4);
		deleteTwoRowsQuickly(three, R.id.tv_work_title, WorkScreensTest::sure, R.string.delete_su);

		// WorkCollectListActivity: its header and footer open nothing, a row its own entry, and a long press only asks
		for (int i = 0; i < 20; i++) {
			// Twenty collected entries fill a first page, so the list shows header, 20 rows and
			// footer as 22 rows.
			ApiServer.add("info_collects", "collect_id", ApiServer.obj("user_id", "1", "information_id", "3"));
		}
		WorkCollectListActivity info = open(WorkCollectListActivity.class, new Intent());
		ListView rows = list(info, R.id.listview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 22 && rows.getFooterViewsCount() == 1);
		// Clicking the header at 0 or the footer at 21 starts nothing, and long-clicking them
		// returns false.
		assertNull(click(info, rows, 0));
		assertNull(click(info, rows, 21));
		// A data row opens its entry with type "2".
		assertEquals("2", click(info, rows, 1).getStringExtra("type"));
		for (int position : new int[] { 0, 21 }) {
			assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, position));
		}
		// Child 1 is the first row below the header. A touch held for one looper second counts as
		// a long press, which must show a dialog and start no activity.
		View first = rows.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, first.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 20, first.getTop() + 5, 0));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	/** 20 rows and the footer, which opens nothing, then all 21 once scrolled to the end; the first and the last row open their own jobs. */
	private static void secondPage(Activity activity, ListView list, Map<String, String> ids) throws Exception {
		// Before the second page loads, the footer row 21 starts nothing. After it loads, rows 1
		// and 21 must each open the recruit_id recorded in ids for their title.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22 && list.getFooterViewsCount() == 1);
		assertNull(click(activity, list, 21));
		tapWhileSecondPageArrives(activity, list, 21);
		for (int row : new int[] { 1, 21 }) {
			assertEquals(ids.get(rowText(list, row, R.id.tv_work_title)), click(activity, list, row).getStringExtra("recruit_id"));
		}
	}

	@Test
	public void nearbyAndCollectedJobsLoadTheirSecondPage() throws Exception {
		Map<String, String> ids = new HashMap<String, String>();
		// All 21 jobs share one position and are all collected, so both the nearby and the
		// collected lists need a second page.
		for (int i = 1; i <= 21; i++) {
			ids.put("岗位" + i, recruit("1", "岗位" + i, "1", "1", "39.91", "116.40"));
			WorkDataManager.collectRecruit("1", ids.get("岗位" + i));
		}
		logIn();
		NearRecruitActivity near = open(NearRecruitActivity.class, intent(NearRecruitActivity.class, "full_state", "1"));
		secondPage(near, list(near, R.id.listview), ids);
		RecruitCollectListActivity collects = open(RecruitCollectListActivity.class, new Intent());
		secondPage(collects, list(collects, R.id.listview), ids);
	}

	@Test
	public void applyingNeedsALoginAnAuditAResumeAndSomeoneElsesJobOnce() throws Exception {
		String id = recruit("1", "餐厅服务员", "1", "3", "-1", "-1");
		WorkDetailsActivity job = detail(detailIntent(id, "1"));
		View apply = job.findViewById(R.id.tv_post_resume);
		// Logged out, applying opens LoginActivity. The refusals then come in order: unaudited,
		// own job, no resume. After that comes success and then already_post_resume on the repeat.
		apply.performClick();
		started(job, LoginActivity.class);
		logIn("1", "0");
		apply.performClick();
		waitForToast(R.string.not_post_resume);
		logIn();
		apply.performClick();
		waitForToast(R.string.not_post_reume_to_yourself);
		secondMember(false);
		logIn("2", "1");
		apply.performClick();
		waitForToast(R.string.not_wrtie_reume);
		ApiServer.add("resumes", "resume_id", ApiServer.obj("user_id", "2", "member_name", "李雷"));
		apply.performClick();
		waitForToast(R.string.post_resume_success);
		apply.performClick();
		waitForToast(R.string.already_post_resume);
	}

	@Test
	public void publishingNeedsAnAuditedLoginAndTellsTheFirstEmptyField() throws Exception {
		WorkActivity work = open(WorkActivity.class, new Intent());
		work.findViewById(R.id.rb_need_recruit).performClick();
		// Logged out, the need_recruit tab opens LoginActivity. An unaudited member tapping
		// my_publish gets a notice without a cancel button, and the full-time tab stays checked.
		started(work, LoginActivity.class);
		logIn("1", "0");
		work.findViewById(R.id.rb_my_publish).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(work.getString(R.string.not_audit_publish), ((TextView) notice.findViewById(R.id.tv_dialog_msg)).getText().toString());
		// a notice: no cancel button
		assertEquals(View.GONE, notice.findViewById(R.id.tv_dialog_cancel).getVisibility());
		notice.findViewById(R.id.tv_dialog_sure).performClick();
		assertFalse(notice.isShowing());
		assertTrue(((RadioButton) work.findViewById(R.id.rb_full_time_job)).isChecked());

		logIn();
		work.findViewById(R.id.rb_need_recruit).performClick();
		PublishRecuritmentActivity publish = nextForResult(work, PublishRecuritmentActivity.class);
		View send = publish.findViewById(R.id.ll_base_top_more);
		// An empty form reports its first empty field, checked in the order post, description and
		// salary.
		send.performClick();
		waitForToast(R.string.p_hint_post);
		type(publish, R.id.et_post, "餐厅服务员");
		send.performClick();
		waitForToast(R.string.p_hint_miaoshu);
		info(publish, R.id.et_miaoshu, "服务员");
		type(publish, R.id.et_phone, "13900000000");
		send.performClick();
		waitForToast(R.string.p_hint_xinzi);
		// Choosing the address before the area gives country_yet, and no recruits row has been
		// stored.
		publish.findViewById(R.id.tv_address).performClick();
		waitForToast(R.string.country_yet);
		assertTrue(ApiServer.table("recruits").isEmpty());
	}
}
