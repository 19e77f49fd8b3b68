/*
 * Walks the plastic-surgery screens against the ApiServer tables that server() sets up before each
 * test: PlasticMainActivity's tabs, hospital details, projects and doctors, post release, and the
 * collect lists. Tests seed rows with ApiServer.add, drive the UI, then check both what the lists
 * show and which rows the server holds afterwards. main.fragments is indexed by tab: 0 hospitals,
 * 1 post bar, 2 my posts, 3 custom service, matching the radio button passed to tab(). List counts
 * include the refresh header, so a count of 4 means three items and row 1 is the first item.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.assertEachRowOnce;
import static com.albetia.baodian.han.TestSupport.click;
import static com.albetia.baodian.han.TestSupport.confirm;
import static com.albetia.baodian.han.TestSupport.deleteTwoRowsQuickly;
import static com.albetia.baodian.han.TestSupport.done;
import static com.albetia.baodian.han.TestSupport.get;
import static com.albetia.baodian.han.TestSupport.loadSecondPage;
import static com.albetia.baodian.han.TestSupport.logIn;
import static com.albetia.baodian.han.TestSupport.nextForResult;
import static com.albetia.baodian.han.TestSupport.open;
import static com.albetia.baodian.han.TestSupport.openBeforeAnswer;
import static com.albetia.baodian.han.TestSupport.pickPhoto;
import static com.albetia.baodian.han.TestSupport.pressBack;
import static com.albetia.baodian.han.TestSupport.rowText;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.started;
import static com.albetia.baodian.han.TestSupport.swipeDelete;
import static com.albetia.baodian.han.TestSupport.tapWhileSecondPageArrives;
import static com.albetia.baodian.han.TestSupport.text;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static com.albetia.baodian.han.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.albetia.baodian.han.model.PlasticPostBarModel;
import com.albetia.baodian.han.utils.UserInfoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The plastic-surgery screens against the server replacement (seed stubs/seed/plastic.json). */
@RunWith(RobolectricTestRunner.class)
public class PlasticScreensTest {
	/**
	 * Application context, used to read string resources for toast checks and to save the country
	 * and user info.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server();
	}

	/**
	 * Idling the main looper lets the first tab's fragment build its view before callers read
	 * fragments.get(0).
	 */
	private static PlasticMainActivity plastic() {
		PlasticMainActivity main = Robolectric.buildActivity(PlasticMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Chooses a bottom tab and gives the view of its fragment. */
	private static View tab(PlasticMainActivity main, int button, int index) {
		// The radio click switches tabs; idling commits the fragment change so getView is not null
		// when read.
		main.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.fragments.get(index).getView();
	}

	/** The list of a screen or tab once it holds rows + the refresh header. */
	private static ListView rows(View root, int id, int count) throws InterruptedException {
		// count includes the header row, so the wait ends only once the adapter exists and its
		// data has arrived in full.
		ListView listView = (ListView) root.findViewById(id);
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == count);
		return listView;
	}

	private static View root(Activity activity) {
		// The decor view lets a whole screen's layout be searched like a fragment's view.
		return activity.getWindow().getDecorView();
	}

	/** The first hospital of the list, opened. */
	private HospitalDetailActivity hospital() throws Exception {
		PlasticMainActivity main = plastic();
		// Header plus the three seeded hospitals; row 1 is the first hospital.
		ListView hospitals = rows(main.fragments.get(0).getView(), R.id.rlv_plastic_post, 4);
		return openBeforeAnswer(HospitalDetailActivity.class, click(main, hospitals, 1));
	}

	/** Opens the hospital tab's category window and gives its list. */
	private static ListView hospitalCategories(View tab) {
		tab.findViewById(R.id.tv_base_top_more).performClick();
		// The categories live in a popup window, not in the tab, so the list is taken from the
		// latest popup's content view.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
	}

	/** Opens a hospital's 筛选 dialog and gives its category list. */
	private static ListView projectCategories(HospitalDetailActivity detail) {
		detail.findViewById(R.id.bn_project_screen).performClick();
		// Unlike the hospital tab, the project filter is a dialog, so its list is read from the
		// latest dialog.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_address);
	}

	private static int image(View view) {
		// Gives the resource id the ImageView's drawable was created from, so icons such as
		// collect and collected can be compared by id.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static void post(String user, String type, String content) throws Exception {
		// Each post gets the same publish time and one photo on the server host, so posts differ
		// only in user, type and content; type "1" is what the undergo filter shows, type "2" the
		// vent one.
		ApiServer.add("plastic_posts", "post_id", ApiServer.obj("user_id", user, "post_type", type, "post_content", content,
				"publish_time", "2024-05-01 10:00", "photos", new JSONArray().put(ApiServer.HOST_URL + "/plastic/img.png")));
	}

	@Test
	public void browsesHospitalsByCategory() throws Exception {
		PlasticMainActivity main = plastic();
		View tab = main.fragments.get(0).getView();
		// Header plus three hospitals; row 1 must show name, category and full address of the
		// first one.
		ListView hospitals = rows(tab, R.id.rlv_plastic_post, 4);
		assertEquals("江南美丽整形医院", rowText(hospitals, 1, R.id.tv_plastic_hospital_name));
		assertEquals("眼部整形", rowText(hospitals, 1, R.id.tv_plastic_hospital_type));
		assertEquals("韩国首尔首尔市江南区狎鸥亭路100号", rowText(hospitals, 1, R.id.tv_plastic_hospital_content));

		// the filter window: "all" and the three categories; the nose hospitals
		ListView categories = hospitalCategories(tab);
		// Four entries: all, then the three categories in the order the positions below rely on.
		assertEquals(4, categories.getAdapter().getCount());
		// The view argument is null; position 2 picks the nose category, and the list reloads to
		// the header plus one hospital.
		categories.performItemClick(null, 2, 2);
		waitFor(() -> hospitals.getAdapter().getCount() == 2);
		assertEquals("新沙洞鼻整形外科", rowText(hospitals, 1, R.id.tv_plastic_hospital_name));
		Intent detail = click(main, hospitals, 1);
		assertEquals(HospitalDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the hospital id as a string and its photo URL.
		assertEquals("2", detail.getStringExtra("id"));
		assertEquals(ApiServer.HOST_URL + "/plastic/img.png", detail.getStringExtra("photo"));

		// past the first page (23 hospitals, 21 of them eye hospitals): after load-more each row opens
		// its own hospital, also in a category; the header opens nothing; a pick loads from page 1
		for (int i = 0; i < 20; i++) {
			// Twenty more hospitals in category 1 give 23 in all and 21 eye hospitals, more than
			// the first page shows.
			ApiServer.add("hospitals", "hospital_id", ApiServer.obj("category_id", "1", "hospital_name", "医院" + i));
		}
		// Picking all reloads from page 1 before load-more is tried.
		hospitalCategories(tab).performItemClick(null, 0, 0);
		loadSecondPage(hospitals, 23);
		// Rows 1, 20, 21 and 23 lie on both sides of the page boundary; each click must carry the
		// name shown on that very row, so rows appended by load-more match their own data.
		for (int row : new int[] {1, 20, 21, 23}) {
			assertEquals(rowText(hospitals, row, R.id.tv_plastic_hospital_name), click(main, hospitals, row).getStringExtra("name"));
		}
		hospitalCategories(tab).performItemClick(null, 1, 1);
		loadSecondPage(hospitals, 21);
		for (int row : new int[] {1, 20, 21}) {
			assertEquals(rowText(hospitals, row, R.id.tv_plastic_hospital_name), click(main, hospitals, row).getStringExtra("name"));
		}
		assertNull(click(main, hospitals, 0));
		// Back to the nose category after load-more: the list must fall to the header plus one
		// row, which shows the pick started again at page 1 instead of appending.
		hospitalCategories(tab).performItemClick(null, 2, 2);
		waitFor(() -> hospitals.getAdapter().getCount() == 2);
	}

	@Test
	public void showsAHospitalsProjectsIntroAndMap() throws Exception {
		HospitalDetailActivity detail = hospital();
		// Header plus hospital 1's three projects; each row shows the project name and, in the
		// type field, the hospital name.
		ListView items = rows(root(detail), R.id.listview, 4);
		assertEquals("双眼皮手术", rowText(items, 1, R.id.tv_plastic_hospital_name));
		assertEquals("江南美丽整形医院", rowText(items, 1, R.id.tv_plastic_hospital_type));

		// the filter dialog holds "all" and this hospital's two categories
		ListView categories = projectCategories(detail);
		assertEquals(3, categories.getAdapter().getCount());
		// Position 2 is the second category of this hospital, holding one project.
		categories.performItemClick(null, 2, 2);
		waitFor(() -> items.getAdapter().getCount() == 2);
		assertEquals("隆鼻手术", rowText(items, 1, R.id.tv_plastic_hospital_name));

		// past the first page (23 projects): rows of both pages open their own project, and a pick loads from page 1
		for (int i = 0; i < 20; i++) {
			// Twenty more projects of hospital 1 in category 1 give 23 rows of data, past the
			// first page.
			ApiServer.add("items", "item_id", ApiServer.obj("hospital_id", "1", "category_id", "1", "item_name", "项目" + i));
		}
		projectCategories(detail).performItemClick(null, 0, 0);
		tapWhileSecondPageArrives(detail, items, 23);
		// Row 21 carries id "1" and row 1 id "24", so the list runs from the highest id down and
		// each click passes the id of its own row.
		assertEquals("1", click(detail, items, 21).getStringExtra("id"));
		assertEquals("24", click(detail, items, 1).getStringExtra("id"));
		// After load-more the category pick must shrink the list to the header plus one again, not
		// add to the 23.
		projectCategories(detail).performItemClick(null, 2, 2);
		waitFor(() -> items.getAdapter().getCount() == 2);

		// the intro page, served as plain HTML
		detail.findViewById(R.id.bn_project_detail).performClick();
		// The intro button starts InfoWebActivity with a url extra; the web view must load exactly
		// that url, and get fetches the same page to check its text.
		Intent page = shadowOf(detail).getNextStartedActivity();
		InfoWebActivity web = open(InfoWebActivity.class, page);
		WebView webView = (WebView) web.findViewById(R.id.wv_info_detail);
		assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
		assertTrue(get(page.getStringExtra("url")).contains("位于首尔江南区"));

		// the map: in China the domestic one, with the hospital's point; abroad the other map screen
		UserInfoUtils.saveUserInfoByName(app, "country", app.getString(R.string.china));
		detail.findViewById(R.id.bn_project_map).performClick();
		Intent map = started(detail, MapActivity.class);
		// The coordinate travels as a string, not a number.
		assertEquals("37.5172", map.getStringExtra("lat"));
		assertEquals("江南美丽整形医院", map.getStringExtra("name"));
		UserInfoUtils.saveUserInfoByName(app, "country", "韩国");
		detail.findViewById(R.id.bn_project_map).performClick();
		started(detail, GooglePoiMapActivity.class);
	}

	@Test
	public void collectsAndUncollectsAHospital() throws Exception {
		// logIn() with no arguments logs in member 1, which is why the collect rows below are
		// looked up for user_id 1.
		logIn();
		HospitalDetailActivity detail = hospital();
		View collect = detail.findViewById(R.id.iv_base_top_share);
		// a second tap while the request runs is ignored
		collect.performClick();
		collect.performClick();
		waitForToast(R.string.collect_success);
		// The icon changes to the collected drawable only after the success answer.
		assertEquals(R.drawable.collected, image(collect));
		// A count of exactly one is what shows the second tap sent no second request.
		assertEquals(1, ApiServer.rows("hospital_collects", "user_id", "1", "hospital_id", "1").size());

		// opened again, the hospital shows as collected; a tap removes the collect
		HospitalDetailActivity again = hospital();
		View icon = again.findViewById(R.id.iv_base_top_share);
		// A new detail screen learns the collected state from the server, so the icon is waited
		// for rather than read at once.
		waitFor(() -> image(icon) == R.drawable.collected);
		icon.performClick();
		waitForToast(R.string.delete_collect_su);
		assertEquals(R.drawable.collect, image(icon));
		// Removing the collect deletes the row, leaving the table empty.
		assertTrue(ApiServer.rows("hospital_collects").isEmpty());
	}

	@Test
	public void opensAProjectCollectsItAndSeesItsDoctors() throws Exception {
		logIn();
		HospitalDetailActivity detail = hospital();
		Intent project = click(detail, rows(root(detail), R.id.listview, 4), 1);
		// A project opened from a hospital's list carries doctor=true.
		assertTrue(project.getBooleanExtra("doctor", false));
		InfoWebActivity web = open(InfoWebActivity.class, project);
		assertTrue(get(project.getStringExtra("url")).contains("埋线或切开法"));
		// Collecting on the project page writes an item_collects row for member 1 and item 1, the
		// project of row 1.
		web.findViewById(R.id.bn_info_collect).performClick();
		waitForToast(R.string.collect_success);
		assertEquals(1, ApiServer.rows("item_collects", "user_id", "1", "item_id", "1").size());

		// the doctors of this project, and a doctor's page
		web.findViewById(R.id.bn_info_doctor).performClick();
		HospitalDoctorActivity doctors = open(HospitalDoctorActivity.class, shadowOf(web).getNextStartedActivity());
		// Header plus two doctors of this project.
		ListView listView = rows(root(doctors), R.id.listview, 3);
		assertEquals("金医生", rowText(listView, 1, R.id.tv_plastic_hospital_name));
		// The doctor row opens a page whose url is fetched and checked for the doctor's text.
		assertTrue(get(click(doctors, listView, 1).getStringExtra("url")).contains("三千多例"));
	}

	/** A post kept by the server and handed back to the post bar, as its release screen does. */
	private static void release(PlasticMainActivity main, String content) throws Exception {
		// The server row is written first, so a later reload from the server holds the same post
		// the fragment is handed.
		post("1", "2", content);
		PlasticPostBarModel released = new PlasticPostBarModel();
		released.setPost_content(content);
		// Calls the post bar fragment's onActivityResult directly with result code 1001 and type
		// "2", the code ReleasePostActivity returns after a successful post, so the fragment takes
		// the model as a newly released post.
		main.fragments.get(1).onActivityResult(0, 1001, new Intent().putExtra("model", released).putExtra("type", "2"));
	}

	@Test
	public void browsesThePostBarByType() throws Exception {
		// One type 1 post, then one type 2 post; the post bar opens on all types with the newest
		// first, so the type 2 post is row 1.
		post("1", "1", "双眼皮恢复记录");
		post("1", "2", "排队太久了");
		PlasticMainActivity main = plastic();
		View tab = tab(main, R.id.rb_plastic_postbar, 1);
		ListView posts = rows(tab, R.id.rlv_plastic_post, 3);
		assertEquals("排队太久了", rowText(posts, 1, R.id.tv_post_content));
		// The row shows the author's login name, hanuser for user 1.
		assertEquals("hanuser", rowText(posts, 1, R.id.tv_post_name));
		// getView builds a row outside the list, so its measuring can be driven by hand below.
		View row = posts.getAdapter().getView(1, null, posts);
		assertEquals(View.VISIBLE, row.findViewById(R.id.gv_post_image).getVisibility());
		// measured twice before its first layout, as a parent may, the photo grid measures again
		int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
		row.measure(width, 0);
		row.measure(width, 0);
		row.layout(0, 0, 480, row.getMeasuredHeight());
		// requestLayout on the grid after the first layout makes the last measure go through it
		// again; nothing is asserted, the calls only must not throw.
		row.findViewById(R.id.gv_post_image).requestLayout();
		row.measure(width, 0);

		((RadioButton) tab.findViewById(R.id.rb_plastic_post_undergo)).setChecked(true);
		// Undergo shows only type 1: the header plus one post.
		waitFor(() -> posts.getAdapter().getCount() == 2);
		assertEquals("双眼皮恢复记录", rowText(posts, 1, R.id.tv_post_content));
		// a post opens nothing
		assertNull(click(main, posts, 1));

		// 38 posts: one released on the full page 1 shifts page 2 by one, and load-more still shows
		// each post once; one released on the last page keeps every row; a pick loads from page 1
		for (int i = 0; i < 36; i++) {
			// Thirty-six type 2 posts by member 2 make 38 posts in all.
			post("2", "2", "帖子" + i);
		}
		((RadioButton) tab.findViewById(R.id.rb_plastic_post_all)).setChecked(true);
		// With all types picked the list shows 22 rows, fewer than the 38 posts, so a second page
		// remains to load.
		waitFor(() -> posts.getAdapter().getCount() == 22);
		// Released while only page 1 is loaded, this post moves every server row down by one
		// place.
		release(main, "术后第七天");
		// After load-more the list holds all 39 posts, each once.
		loadSecondPage(posts, 39);
		assertEachRowOnce(posts, 39, R.id.tv_post_content);
		release(main, "术后第八天");
		// 41 rows are the 40 posts plus the header: with every page loaded, a release adds its row
		// on top without dropping any.
		assertEquals(41, posts.getAdapter().getCount());
		assertEquals("术后第八天", rowText(posts, 1, R.id.tv_post_content));
		// Row 40, the last one, is the oldest post.
		assertEquals("双眼皮恢复记录", rowText(posts, 40, R.id.tv_post_content));
		((RadioButton) tab.findViewById(R.id.rb_plastic_post_undergo)).setChecked(true);
		waitFor(() -> posts.getAdapter().getCount() == 2);

		// a post released before the first page shows: page 1, loaded again, holds it
		PlasticMainActivity early;
		// Built, switched to the post bar and handed a release all inside a block synchronized on
		// ApiServer.class; the assert after it checks that page 1 as finally shown holds the
		// released post in row 1.
		synchronized (ApiServer.class) {
			early = plastic();
			tab(early, R.id.rb_plastic_postbar, 1);
			release(early, "术后第九天");
		}
		// 22 rows again, with the early release in row 1 rather than lost when page 1 arrived.
		assertEquals("术后第九天", rowText(rows(early.fragments.get(1).getView(), R.id.rlv_plastic_post, 22), 1, R.id.tv_post_content));
	}

	@Test
	public void releasesAPostWithAPhoto() throws Exception {
		logIn();
		PlasticMainActivity main = plastic();
		View tab = tab(main, R.id.rb_plastic_postbar, 1);
		ListView posts = (ListView) tab.findViewById(R.id.rlv_plastic_post);
		// Only the adapter is waited for: the post bar has no posts here, so there is no count to
		// wait on.
		waitFor(() -> posts.getAdapter() != null);
		tab.findViewById(R.id.ll_base_top_more).performClick();
		ReleasePostActivity release = nextForResult(main, ReleasePostActivity.class);
		((EditText) release.findViewById(R.id.et_plastic_release_content)).setText("术后第七天");
		release.findViewById(R.id.iv_release_post_two).performClick();
		pickPhoto(release);
		((RadioButton) release.findViewById(R.id.rb_post_vent)).setChecked(true);
		release.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.post_success);
		// 1001 is the result code the post bar fragment takes as a released post, the same one
		// release() hands it.
		assertEquals(1001, shadowOf(release).getResultCode());

		// the post bar ("all"), empty before, shows it on top; the server keeps the post and its photo
		done(main, release);
		assertTrue(posts.isShown());
		assertEquals("术后第七天", rowText(posts, 1, R.id.tv_post_content));
		assertEquals(1, ApiServer.rows("plastic_posts", "user_id", "1", "post_type", "2").size());
		// The stored photo URL must point to a file the server holds, with some bytes in it.
		String photo = ApiServer.table("plastic_posts").get(0).getJSONArray("photos").getString(0);
		assertTrue(ApiServer.file(photo).length > 0);
	}

	@Test
	public void releaseChecksTextPhotoAndTheServersAnswer() throws Exception {
		// Member id 99 with audit "1": the app lets the post go out, and only the server answer
		// refuses it.
		logIn("99", "1");
		ReleasePostActivity release = Robolectric.buildActivity(ReleasePostActivity.class).setup().get();
		// With no text the post_content toast is shown straight away, so ShadowToast is read
		// without waiting.
		release.findViewById(R.id.ll_base_top_more).performClick();
		assertEquals(app.getString(R.string.post_content), ShadowToast.getTextOfLatestToast());
		((EditText) release.findViewById(R.id.et_plastic_release_content)).setText("你好");
		release.findViewById(R.id.ll_base_top_more).performClick();
		assertEquals(app.getString(R.string.post_least), ShadowToast.getTextOfLatestToast());
		// an unknown member: the server refuses
		release.findViewById(R.id.iv_release_post_one).performClick();
		pickPhoto(release);
		release.findViewById(R.id.ll_base_top_more).performClick();
		// post_fail comes with the server's answer, hence the wait.
		waitForToast(R.string.post_fail);
		assertFalse(release.isFinishing());
		assertTrue(ApiServer.rows("plastic_posts").isEmpty());
		// the back key asks before it drops the draft
		pressBack(release);
		assertFalse(release.isFinishing());
		// A dialog is showing instead of the screen closing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRestoredReleaseKeepsEachPhotoInItsCell() throws Exception {
		ActivityController<ReleasePostActivity> controller = Robolectric.buildActivity(ReleasePostActivity.class).setup();
		// The photo is picked for cell three while cells one and two stay empty.
		controller.get().findViewById(R.id.iv_release_post_three).performClick();
		pickPhoto(controller.get());
		controller.recreate();
		ReleasePostActivity release = controller.get();
		// After recreate cell one still has the add icon and cell three keeps its photo.
		assertEquals(R.drawable.release_post_add, image(release.findViewById(R.id.iv_release_post_one)));
		assertNotEquals(R.drawable.release_post_add, image(release.findViewById(R.id.iv_release_post_three)));
		// recreated between the tap on cell two and the photo's return: the photo goes to cell two
		release.findViewById(R.id.iv_release_post_two).performClick();
		controller.recreate();
		pickPhoto(controller.get());
		// Cell two gets the photo only if the tapped cell survived the recreate before pickPhoto.
		assertEquals(R.drawable.release_post_add, image(controller.get().findViewById(R.id.iv_release_post_one)));
		assertNotEquals(R.drawable.release_post_add, image(controller.get().findViewById(R.id.iv_release_post_two)));
	}

	@Test
	public void releaseNeedsALoginAndAnAudit() throws Exception {
		PlasticMainActivity main = plastic();
		View tab = tab(main, R.id.rb_plastic_postbar, 1);
		tab.findViewById(R.id.ll_base_top_more).performClick();
		started(main, LoginActivity.class);
		// logIn("1", "0") logs in member 1 as unaudited.
		logIn("1", "0");
		tab.findViewById(R.id.ll_base_top_more).performClick();
		// The refusal is a toast shown at once, and no release screen is started.
		assertEquals(app.getString(R.string.post_unaudited), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void managesMyPosts() throws Exception {
		logIn();
		// Only member 1's own post shows in my posts: the header plus one row.
		post("2", "1", "别人的帖子");
		post("1", "1", "我的帖子");
		PlasticMainActivity main = plastic();
		View tab = tab(main, R.id.rb_plastic_mypost, 2);
		ListView posts = rows(tab, R.id.rlv_plastic_post, 2);
		assertEquals("我的帖子", rowText(posts, 1, R.id.tv_post_content));
		// Swiping row 1 offers delete; confirm accepts the dialog.
		swipeDelete(posts, 1);
		confirm();
		waitForToast(R.string.delete_su);
		// Only the header is left in the list.
		assertEquals(1, posts.getAdapter().getCount());
		assertTrue(ApiServer.rows("plastic_posts", "user_id", "1").isEmpty());
		// The other member's post stays on the server.
		assertEquals(1, ApiServer.rows("plastic_posts").size());

		// past the first page (21 of type 1), a type pick loads from page 1
		for (int i = 0; i < 22; i++) {
			// i == 0 makes one type 2 post and the rest 21 type 1 posts, member 1's only posts
			// after the delete above.
			post("1", i == 0 ? "2" : "1", "帖子" + i);
		}
		((RadioButton) tab.findViewById(R.id.rb_plastic_post_undergo)).setChecked(true);
		loadSecondPage(posts, 21);
		((RadioButton) tab.findViewById(R.id.rb_plastic_post_vent)).setChecked(true);
		// Vent shows the header plus the single type 2 post; a count of 2 rather than more shows
		// the pick reloaded from page 1.
		waitFor(() -> posts.getAdapter().getCount() == 2);

		// two posts deleted in quick succession go, and the post after them stays
		((RadioButton) tab.findViewById(R.id.rb_plastic_post_undergo)).setChecked(true);
		// rows waits for the header plus the first page of type 1 posts before the two quick
		// deletes.
		deleteTwoRowsQuickly(rows(tab, R.id.rlv_plastic_post, 22), R.id.tv_post_content, TestSupport::confirm, R.string.delete_su);
	}

	@Test
	public void myPostsTabNeedsALoginAndAnAudit() throws Exception {
		ActivityController<PlasticMainActivity> controller = Robolectric.buildActivity(PlasticMainActivity.class).setup();
		PlasticMainActivity main = controller.get();
		main.findViewById(R.id.rb_plastic_mypost).performClick();
		started(main, LoginActivity.class);
		// back from the login screen without logging in: the hospitals tab again
		controller.pause().resume();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_plastic_hospital)).isChecked());
		// back from it as an unaudited member: refused once, not again on each later return
		main.findViewById(R.id.rb_plastic_mypost).performClick();
		started(main, LoginActivity.class);
		logIn("1", "0");
		controller.pause().resume();
		// Returning as an unaudited member gives no_audit once.
		assertEquals(app.getString(R.string.no_audit), ShadowToast.getTextOfLatestToast());
		// Clearing the toast lets the null below show that a later return says nothing.
		ShadowToast.reset();
		controller.pause().resume();
		assertNull(ShadowToast.getTextOfLatestToast());

		// Already logged in but unaudited: the tab tap itself is refused, the hospitals tab stays
		// checked and the my-posts fragment is never added.
		logIn("1", "0");
		main.findViewById(R.id.rb_plastic_mypost).performClick();
		assertEquals(app.getString(R.string.no_audit), ShadowToast.getTextOfLatestToast());
		assertTrue(((RadioButton) main.findViewById(R.id.rb_plastic_hospital)).isChecked());
		assertFalse(main.fragments.get(2).isAdded());

		// back from the login screen as an audited member: my posts
		UserInfoUtils.resetUserInfo(app);
		main.findViewById(R.id.rb_plastic_mypost).performClick();
		started(main, LoginActivity.class);
		logIn();
		controller.pause().resume();
		// Idling lets the fragment switch finish before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.fragments.get(2).isVisible());
		assertFalse(main.fragments.get(0).isVisible());
		// recreated, it holds its two tabs once, my posts shown
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// Two children in the content frame: the hospitals and my-posts fragments, each once after
		// recreate, with my posts still the one shown.
		assertEquals(2, ((ViewGroup) controller.get().findViewById(R.id.fl_plastic_content)).getChildCount());
		assertTrue(controller.get().fragments.get(2).isVisible());
	}

	@Test
	public void showsCustomServiceAndDials() throws Exception {
		// Taking the seeded row out makes the tab's first load end on its error view.
		JSONObject row = ApiServer.table("custom_service").remove(0);
		PlasticMainActivity main = plastic();
		View tab = tab(main, R.id.rb_plastic_custom_service, 3);
		// a failed load shows the error view; retry loads the contacts
		View retry = tab.findViewById(R.id.ll_loadding_error);
		waitFor(() -> retry.getVisibility() == View.VISIBLE);
		// The same row is put back, so the retry tap loads the contacts.
		ApiServer.table("custom_service").add(row);
		retry.performClick();
		// The wait ends once the QQ field is filled, before any contact field is read.
		waitFor(() -> text(tab, R.id.tv_plastic_service_qq).length() > 0);
		assertEquals("800012345", text(tab, R.id.tv_plastic_service_qq));
		assertEquals("hanbaodian_kf", text(tab, R.id.tv_plastic_service_wechat));
		assertEquals("首尔市江南区狎鸥亭路100号", text(tab, R.id.tv_plastic_service_ka));
		tab.findViewById(R.id.rl_cus_korea).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The Korea contact row starts a dial intent on its phone number.
		assertEquals("tel:0212345678", dial.getDataString());
	}

	@Test
	public void myCollectedHospitalsAndProjects() throws Exception {
		logIn();
		// Member 1 collects hospital 2 and items 3 and 4: the item list shows the header plus two
		// rows, the hospital list the header plus one.
		ApiServer.add("hospital_collects", "collect_id", ApiServer.obj("user_id", "1", "hospital_id", "2"));
		ApiServer.add("item_collects", "collect_id", ApiServer.obj("user_id", "1", "item_id", "3"));
		ApiServer.add("item_collects", "collect_id", ApiServer.obj("user_id", "1", "item_id", "4"));
		CollectPlasticActivity hub = Robolectric.buildActivity(CollectPlasticActivity.class).setup().get();

		hub.findViewById(R.id.tv_collect_item).performClick();
		CollectItemActivity items = open(CollectItemActivity.class, shadowOf(hub).getNextStartedActivity());
		ListView itemList = rows(root(items), R.id.listview, 3);
		assertEquals(app.getString(R.string.collect_item), text(root(items), R.id.tv_base_top_title));
		assertEquals("鼻综合整形", rowText(itemList, 1, R.id.tv_plastic_hospital_name));
		assertTrue(get(click(items, itemList, 1).getStringExtra("url")).contains("鼻头、鼻翼和鼻梁"));
		// its row, recycled for an item without photos, opens no photos from its image
		View row = itemList.getAdapter().getView(1, null, itemList);
		// getView(2, row, ...) reuses item 1's row for item 2; a tap on its image must start
		// nothing, so item 1's photos are not opened from the recycled row.
		itemList.getAdapter().getView(2, row, itemList).findViewById(R.id.iv_plastic_hospital).performClick();
		assertNull(shadowOf(items).getNextStartedActivity());

		hub.findViewById(R.id.tv_collect_hospital).performClick();
		CollectHospitalActivity hospitals = open(CollectHospitalActivity.class, shadowOf(hub).getNextStartedActivity());
		ListView listView = rows(root(hospitals), R.id.listview, 2);
		assertEquals("新沙洞鼻整形外科", rowText(listView, 1, R.id.tv_plastic_hospital_name));
		assertTrue(get(click(hospitals, listView, 1).getStringExtra("url")).contains("鼻部整形专科医院"));
		swipeDelete(listView, 1);
		confirm();
		waitForToast(R.string.delete_su);
		assertTrue(ApiServer.rows("hospital_collects").isEmpty());
		// With the last collect gone the list shows the hint_no_data tip.
		assertEquals(app.getString(R.string.hint_no_data), text(root(hospitals), R.id.tv_loadding_error_tip));

		// two rows deleted in quick succession go, and the row after them stays
		for (String id : new String[] { "1", "2", "3" }) {
			// Three hospital collects and, with item 1 added, three item collects: each list holds
			// the header plus three rows, so two deletes leave one row in each table.
			ApiServer.add("hospital_collects", "collect_id", ApiServer.obj("user_id", "1", "hospital_id", id));
		}
		ApiServer.add("item_collects", "collect_id", ApiServer.obj("user_id", "1", "item_id", "1"));
		hub.findViewById(R.id.tv_collect_hospital).performClick();
		hospitals = open(CollectHospitalActivity.class, shadowOf(hub).getNextStartedActivity());
		hub.findViewById(R.id.tv_collect_item).performClick();
		items = open(CollectItemActivity.class, shadowOf(hub).getNextStartedActivity());
		for (Activity list : new Activity[] { hospitals, items }) {
			deleteTwoRowsQuickly(rows(root(list), R.id.listview, 4), R.id.tv_plastic_hospital_name, TestSupport::confirm, R.string.delete_su);
		}
		assertEquals(1, ApiServer.rows("hospital_collects").size());
		assertEquals(1, ApiServer.rows("item_collects").size());
	}

	@Test
	public void collectingNeedsALoginAndAnAudit() throws Exception {
		HospitalDetailActivity detail = hospital();
		InfoWebActivity project = open(InfoWebActivity.class, click(detail, rows(root(detail), R.id.listview, 4), 1));
		RadioButton collectProject = (RadioButton) project.findViewById(R.id.bn_info_collect);
		// Logged out, both collect controls open the login screen.
		detail.findViewById(R.id.iv_base_top_share).performClick();
		started(detail, LoginActivity.class);
		collectProject.performClick();
		started(project, LoginActivity.class);
		// The project's collect button must not stay checked after a refused tap.
		assertFalse(collectProject.isChecked());
		logIn("1", "0");
		detail.findViewById(R.id.iv_base_top_share).performClick();
		// Unaudited, both controls give audit_no_collect; the toast is cleared between them so the
		// second check is really its own.
		assertEquals(app.getString(R.string.audit_no_collect), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		collectProject.performClick();
		assertEquals(app.getString(R.string.audit_no_collect), ShadowToast.getTextOfLatestToast());
		assertFalse(collectProject.isChecked());
		// No collect row was written by any of the refused taps.
		assertTrue(ApiServer.rows("hospital_collects").isEmpty());
		assertTrue(ApiServer.rows("item_collects").isEmpty());
	}
}
