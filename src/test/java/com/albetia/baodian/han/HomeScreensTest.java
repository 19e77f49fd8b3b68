/*
 * Robolectric tests that start BaseMainActivity against the local ApiServer and go through its
 * four bottom tabs. They cover the home tiles and carousel, the friend feed with its paging and
 * refresh, the gate that blocks logged-out or unaudited users from publishing, and the user
 * centre's rows. setUp calls server() and then builds a new activity before every test. The post
 * helpers add friend posts straight to the server's "histories" table, and the second one waits
 * until a list shows a given number of them.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.confirm;
import static com.albetia.baodian.han.TestSupport.deleteTwoRowsQuickly;
import static com.albetia.baodian.han.TestSupport.login;
import static com.albetia.baodian.han.TestSupport.next;
import static com.albetia.baodian.han.TestSupport.open;
import static com.albetia.baodian.han.TestSupport.openBeforeAnswer;
import static com.albetia.baodian.han.TestSupport.pageOneWhileSecondArrives;
import static com.albetia.baodian.han.TestSupport.pickPhoto;
import static com.albetia.baodian.han.TestSupport.pullToRefresh;
import static com.albetia.baodian.han.TestSupport.scrollToEnd;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.started;
import static com.albetia.baodian.han.TestSupport.swipeDelete;
import static com.albetia.baodian.han.TestSupport.type;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static com.albetia.baodian.han.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.baodian.han.model.FriendListModel;
import com.albetia.baodian.han.utils.UserInfoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import server.ApiServer;

/** The four-tab home from its launcher entry: tiles and tabs, the friend circle, the publish tab, the user centre's "my" rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {
	/**
	 * Kept so that a test can drive the activity's lifecycle, as the publish test does with pause
	 * and resume.
	 */
	private ActivityController<BaseMainActivity> controller;
	private BaseMainActivity home;

	@Before
	public void setUp() throws Exception {
		server();
		// setup() takes the activity through create, start and resume, so the tabs can be clicked
		// at once.
		controller = Robolectric.buildActivity(BaseMainActivity.class).setup();
		home = controller.get();
	}

	/** Chooses a bottom tab and checks the header's title. */
	private void tab(int id, int title) {
		home.findViewById(id).performClick();
		// Runs the work the tab switch posted to the main looper, so the title is read after it
		// has been updated.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(title), ((TextView) home.findViewById(R.id.tv_base_top_title)).getText().toString());
	}

	private void click(int id) {
		home.findViewById(id).performClick();
	}

	/** A friend post of member 1 or 2, with one photo. */
	private static void post(String user, String content) throws Exception {
		String url = ApiServer.HOST_URL + "/home/img.png";
		// Adds one row to "histories" with the member name "user" plus the id, the content, a
		// fixed publish time, and one photo whose thumbnail and big image are the same URL.
		ApiServer.add("histories", "history_id", ApiServer.obj("user_id", user, "member_name", "user" + user, "history_content", content,
				"publish_time", "2026-10-01", "photos", new JSONArray().put(ApiServer.obj("history_thumb_img", url, "history_big_img", url))));
	}

	/** The i-th post of a friend list, once it shows count of them. */
	private static FriendListModel post(ListView list, int count, int i) throws InterruptedException {
		// The expected count excludes header and footer views such as the refresh header, and the
		// row index is offset past the headers in the same way.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
		return (FriendListModel) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	@Test
	public void homeTilesAndTabsOpenTheirScreens() throws Exception {
		post("2", "景福宫");
		// the carousel: the server's pages, each opening its page
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		// The carousel is ready once the server's two pages are in its adapter.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		pager.getChildAt(0).performClick();
		assertTrue(started(home, InfoDeatilsActivity.class).getStringExtra("url").contains("/helppage?helper_id="));

		List<Integer> tiles = Arrays.asList(R.id.tv_main_hotel, R.id.tv_main_shaping, R.id.tv_main_house, R.id.tv_main_work, R.id.tv_main_info);
		List<Class<? extends Activity>> screens = Arrays.asList(HotelListActivity.class, PlasticMainActivity.class, RentMainActivity.class,
				WorkActivity.class, InfoMainActivity.class);
		for (int i = 0; i < tiles.size(); i++) {
			click(tiles.get(i));
			// Tiles and screens are paired by index, so the two lists must keep the same order and
			// length.
			openBeforeAnswer(screens.get(i), started(home, screens.get(i)));
		}
		click(R.id.tv_main_personal);
		shadowOf(Looper.getMainLooper()).idle();
		// Goes through the static radio button that BaseMainActivity exposes, and checks that the
		// personal tile selects the user centre tab.
		assertTrue(BaseMainActivity.personalRadioButton.isChecked());
		assertTrue(home.findViewById(R.id.tv_user_center_collect).isShown());

		tab(R.id.rb_main_bottom_friend, R.string.main_bottom_friend);
		waitFor(() -> home.findViewById(R.id.rlv_plastic_post).isShown());
		tab(R.id.rb_main_bottom_publish, R.string.main_bottom_publish);
		assertTrue(home.findViewById(R.id.tv_share).isShown());
		tab(R.id.rb_main_bottom_personal, R.string.user_center);
		tab(R.id.rb_main_bottom_han, R.string.main_bottom_han);
		assertTrue(home.findViewById(R.id.tv_main_hotel).isShown());
		// keys other than back go on to the system
		assertFalse(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
	}

	/** Everyone's posts, newest first; the big photo opens the picture browser. */
	@Test
	public void browsesTheFriendCircle() throws Exception {
		post("2", "景福宫");
		post("1", "首尔的秋天");
		tab(R.id.rb_main_bottom_friend, R.string.main_bottom_friend);
		ListView list = (ListView) home.findViewById(R.id.rlv_plastic_post);
		// Post "1" was added last, so a newest-first feed shows it at row 0.
		assertEquals("首尔的秋天", post(list, 2, 0).getHistory_content());
		assertEquals("user2", post(list, 2, 1).getMember_name());
		// Builds the first data row's view straight from the adapter, at the position just after
		// the headers.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.iv_friend_image).performClick();
		// Each post carries one photo, so the browser receives one big-image URL.
		assertEquals(1, started(home, ImageBrowerActivity.class).getStringArrayListExtra("big").size());
	}

	/** The friend circle past its first page: back on the friend tab, the feed reloads from its first page with the newest post. */
	@Test
	public void theFeedReloadsFromItsFirstPage() throws Exception {
		// 21 posts against a first page of 20 rows, so the oldest post, 帖子1, arrives only with the
		// second page.
		for (int i = 1; i <= 21; i++) {
			post("2", "帖子" + i);
		}
		tab(R.id.rb_main_bottom_friend, R.string.main_bottom_friend);
		ListView list = (ListView) home.findViewById(R.id.rlv_plastic_post);
		assertEquals("帖子21", post(list, 20, 0).getHistory_content());
		// After the second page is loaded, scrolling to the end brings the list to 21 rows with
		// the oldest post last.
		pageOneWhileSecondArrives(list, R.id.tv_friend_content, () -> pullToRefresh(list));
		scrollToEnd(list);
		assertEquals("帖子1", post(list, 21, 20).getHistory_content());
		post("1", "新帖子");
		tab(R.id.rb_main_bottom_han, R.string.main_bottom_han);
		// Leaving and returning to the friend tab reloads the first page, so the list drops back
		// to 20 rows with the new post on top.
		tab(R.id.rb_main_bottom_friend, R.string.main_bottom_friend);
		assertEquals("新帖子", post(list, 20, 0).getHistory_content());
		// a stop at the end while a refresh is answered asks for no next page: the refresh shows
		post("1", "最新帖子");
		// Both gestures run inside a block synchronized on ApiServer.class, so any server code
		// that locks the same class waits until both have been made.
		synchronized (ApiServer.class) {
			pullToRefresh(list);
			scrollToEnd(list);
		}
		// Waits for the newest post to reach the top, then checks that the count is still 20,
		// which means no second page was appended.
		waitFor(() -> "最新帖子".equals(((FriendListModel) list.getItemAtPosition(list.getHeaderViewsCount())).getHistory_content()));
		assertEquals("最新帖子", post(list, 20, 0).getHistory_content());
		// the same list on its own screen (opened by nothing here)
		ListView friends = (ListView) open(FriendListActivity.class, new Intent()).findViewById(R.id.rlv_friend);
		pageOneWhileSecondArrives(friends, R.id.tv_friend_content, () -> pullToRefresh(friends));
		// a long press on its refresh header asks nothing
		assertFalse(friends.getOnItemLongClickListener().onItemLongClick(friends, null, 0, 0));
	}

	/** The friend tab's header and the publish tab, behind the gate; a post with a photo shows in the feed. */
	@Test
	public void postsFromTheFriendAndPublishTabs() throws Exception {
		tab(R.id.rb_main_bottom_friend, R.string.main_bottom_friend);
		ListView feed = (ListView) home.findViewById(R.id.rlv_plastic_post);
		// Logged out, the feed shows the error tip from BaseDataActivity's error panel.
		waitFor(() -> home.findViewById(R.id.tv_loadding_error_tip).isShown());
		click(R.id.ll_base_top_more);
		started(home, LoginActivity.class);
		tab(R.id.rb_main_bottom_publish, R.string.main_bottom_publish);
		for (int id : new int[] { R.id.tv_hire, R.id.tv_to_hire, R.id.tv_recuritment, R.id.tv_share }) {
			click(id);
			started(home, LoginActivity.class);
		}

		login("hanuser", "123456");
		// With is_audit set to "0", every publish entry and the friend header only show a toast.
		UserInfoUtils.saveUserInfoByName(home, "is_audit", "0");
		for (int id : new int[] { R.id.tv_hire, R.id.tv_to_hire, R.id.tv_recuritment, R.id.tv_share }) {
			click(id);
			waitForToast(R.string.audit_no_publish);
		}
		click(R.id.ll_base_top_more);
		waitForToast(R.string.audit_no_friend);

		UserInfoUtils.saveUserInfoByName(home, "is_audit", "1");
		click(R.id.tv_hire);
		// The type extra is "0" for tv_hire and "1" for tv_to_hire.
		assertEquals("0", started(home, RentPublishActivity.class).getStringExtra("type"));
		click(R.id.tv_to_hire);
		assertEquals("1", started(home, RentPublishActivity.class).getStringExtra("type"));
		click(R.id.tv_recuritment);
		started(home, PublishRecuritmentActivity.class);
		click(R.id.tv_share);
		started(home, FriendPublishActivity.class);

		tab(R.id.rb_main_bottom_friend, R.string.main_bottom_friend);
		click(R.id.ll_base_top_more);
		// Builds the publish screen from the Intent that the friend tab's header button started.
		ActivityController<FriendPublishActivity> screen = Robolectric.buildActivity(FriendPublishActivity.class, started(home, FriendPublishActivity.class)).setup();
		FriendPublishActivity picking = screen.get();
		type(picking, R.id.et_friend_content, "汉江夜景");
		// Child 0 is the plus tile, and each pass adds one picked photo, six in all.
		for (int i = 0; i < 6; i++) {
			((ViewGroup) picking.findViewById(R.id.ll_friend_image)).getChildAt(0).performClick();
			pickPhoto(picking);
		}
		// turned, the screen shows the six photos again, and no plus tile
		FriendPublishActivity publish = screen.recreate().get();
		ViewGroup images = (ViewGroup) publish.findViewById(R.id.ll_friend_image);
		// Seven children: the hidden plus tile and the six photos.
		assertEquals(7, images.getChildCount());
		assertEquals(View.GONE, images.getChildAt(0).getVisibility());
		assertNotNull(((ImageView) images.getChildAt(6)).getDrawable());
		publish.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(publish::isFinishing);
		waitForToast(R.string.add_success);
		JSONObject row = ApiServer.table("histories").get(0);
		assertEquals("1", row.getString("user_id"));
		// The uploaded photo exists on the server with a non-empty body.
		assertTrue(ApiServer.file(row.getJSONArray("photos").getJSONObject(0).getString("history_big_img")).length > 0);
		// the feed reloads on return and shows it
		controller.pause().resume();
		assertEquals("汉江夜景", post(feed, 1, 0).getHistory_content());
	}

	/** The user centre's row lists my own posts; a swipe deletes one after the confirm. */
	@Test
	public void deletesMyFriendPosts() throws Exception {
		post("1", "首尔的秋天");
		post("2", "景福宫");
		login("hanuser", "123456");
		tab(R.id.rb_main_bottom_personal, R.string.user_center);
		click(R.id.tv_user_center_friend);
		MyFriendListActivity mine = next(home, MyFriendListActivity.class);
		assertEquals(home.getString(R.string.my_friend), ((TextView) mine.findViewById(R.id.tv_base_top_title)).getText().toString());
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// Of the two posts added, only user 1's is listed, so on this server the logged-in hanuser
		// is user 1.
		assertEquals("首尔的秋天", post(list, 1, 0).getHistory_content());

		// Swipes the first data row, just after the headers.
		swipeDelete(list, list.getHeaderViewsCount());
		confirm();
		waitForToast(R.string.delete_su);
		assertEquals(1, ApiServer.table("histories").size());
		assertEquals("2", ApiServer.table("histories").get(0).getString("user_id"));
		// With its only post deleted, the screen shows the no-data tip that BaseDataActivity
		// displays with hint_no_data.
		assertEquals(home.getString(R.string.hint_no_data), ((TextView) mine.findViewById(R.id.tv_loadding_error_tip)).getText().toString());

		// two posts deleted in quick succession go, and the post after them stays
		for (String content : new String[] { "南山塔", "汉江", "明洞" }) {
			post("1", content);
		}
		click(R.id.tv_user_center_friend);
		// A fresh MyFriendListActivity, loaded with the three new posts.
		ListView three = (ListView) next(home, MyFriendListActivity.class).findViewById(R.id.listview);
		post(three, 3, 0);
		deleteTwoRowsQuickly(three, R.id.tv_friend_content, TestSupport::confirm, R.string.delete_su);
	}

	/** The user centre's rows: the collect hub and each of its lists, my houses, my jobs. */
	@Test
	public void userCentreRowsReachTheMyScreens() throws Exception {
		login("hanuser", "123456");
		tab(R.id.rb_main_bottom_personal, R.string.user_center);
		click(R.id.tv_user_center_collect);
		MyCollectActivity collect = next(home, MyCollectActivity.class);
		// Rows and screens are paired by index, so the two lists must keep the same order and
		// length.
		List<Integer> rows = Arrays.asList(R.id.tv_my_info, R.id.tv_my_hotel, R.id.tv_my_work, R.id.tv_my_plastic, R.id.tv_my_rent);
		List<Class<? extends Activity>> screens = Arrays.asList(InfoCollectListActivity.class, HotelCollectListActivity.class,
				RecruitCollectListActivity.class, CollectPlasticActivity.class, CollectRentActivity.class);
		for (int i = 0; i < rows.size(); i++) {
			collect.findViewById(rows.get(i)).performClick();
			next(collect, screens.get(i));
		}

		click(R.id.tv_user_center_house);
		MyhouseActivity house = next(home, MyhouseActivity.class);
		house.findViewById(R.id.tv_hire).performClick();
		// The rent-out screen is opened with id "1".
		assertEquals("1", next(house, MyRentOutActivity.class).getIntent().getStringExtra("id"));
		click(R.id.tv_user_center_job);
		MyJobActivity job = next(home, MyJobActivity.class);
		job.findViewById(R.id.tv_resume).performClick();
		next(job, JobWantActivity.class);
	}
}
