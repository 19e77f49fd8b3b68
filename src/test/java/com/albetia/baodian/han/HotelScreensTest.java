/*
 * Drives the hotel list, hotel detail, room, comment and collection screens under Robolectric
 * against the in-process ApiServer, and checks both what each screen shows and what it writes into
 * the server's tables. Before each test, setUp calls server() and clears the static
 * HotelDetailActivity.isComment flag. Tests add rows with ApiServer.add to push lists past one
 * page. They then poll with TestSupport's waitFor, loadSecondPage and rowText until the
 * asynchronous answers reach the views. Several lists count one row more than their items, and
 * their first item sits at row 1.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.assertEachRowOnce;
import static com.albetia.baodian.han.TestSupport.click;
import static com.albetia.baodian.han.TestSupport.confirm;
import static com.albetia.baodian.han.TestSupport.deleteTwoRowsQuickly;
import static com.albetia.baodian.han.TestSupport.get;
import static com.albetia.baodian.han.TestSupport.intent;
import static com.albetia.baodian.han.TestSupport.list;
import static com.albetia.baodian.han.TestSupport.loadSecondPage;
import static com.albetia.baodian.han.TestSupport.logIn;
import static com.albetia.baodian.han.TestSupport.open;
import static com.albetia.baodian.han.TestSupport.openBeforeAnswer;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.albetia.baodian.han.adapter.HotelFragmentAdapter;
import com.albetia.baodian.han.fragment.HotelListFragment;
import com.albetia.baodian.han.model.HotelCommentModel;
import com.albetia.baodian.han.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ApiServer;

/** The hotel screens against the server replacement (seed stubs/seed/hotel.json). */
@RunWith(RobolectricTestRunner.class)
public class HotelScreensTest {
	/**
	 * Application context, used to write stored user info such as country or user_id straight into
	 * preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Brought up before any screen is opened, since every screen below loads its data from it.
		server();
		// A static field, so it is cleared before each test instead of keeping whatever an earlier
		// test left in it.
		HotelDetailActivity.isComment = false;
	}

	/**
	 * Detail screens read the hotel to load from the "id" extra.
	 */
	private static Intent hotel(String id) {
		return intent(HotelDetailActivity.class, "id", id);
	}

	/**
	 * Fetches fragment i from the pager's adapter and returns its list view, so the fragment must
	 * already have a view when this is called.
	 */
	private static ListView page(ViewPager pager, int i) {
		return (ListView) ((HotelFragmentAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.rlv_plastic_post);
	}

	/**
	 * Returns only after the name text is non-empty, meaning the hotel's answer has been bound to
	 * the views.
	 */
	private static HotelDetailActivity detail(String id) throws InterruptedException {
		HotelDetailActivity activity = open(HotelDetailActivity.class, hotel(id));
		waitFor(() -> text(activity, R.id.tv_hotel_detail_name).length() > 0);
		return activity;
	}

	/**
	 * Opens the hotel list and lets it lay out before the server answers (the answer holds the
	 * server's lock), as on a device, where the pager has its size before the first answer.
	 */
	private static HotelListActivity hotelList() {
		// While this lock is held, the server cannot answer, so the screen opens and lays out with
		// no data yet.
		synchronized (ApiServer.class) {
			HotelListActivity activity = open(HotelListActivity.class, new Intent());
			// Advances the main looper 100 ms while the lock is still held, so layout passes run
			// but no answer is delivered; the answer can only arrive once this method returns.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return activity;
		}
	}

	/**
	 * The latest popup window the application showed; callers must open the popup first.
	 */
	private View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return window.getContentView();
	}

	/** Picks a star level and a card in the header's filter window and applies them. */
	private void filter(HotelListActivity activity, int level, int card) {
		// Opens the filter window, which popup() then finds as the latest one.
		activity.findViewById(R.id.tv_base_top_more).performClick();
		View screen = popup();
		((ListView) screen.findViewById(R.id.lv_hotel_screen_level)).performItemClick(null, level, level);
		((ListView) screen.findViewById(R.id.lv_hotel_screen_card)).performItemClick(null, card, card);
		// Only the confirm button applies the two choices made above.
		screen.findViewById(R.id.bn_hotel_screen_sure).performClick();
	}

	@Test
	public void browsesHotelsByCategory() throws Exception {
		HotelListActivity activity = hotelList();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_hotel_list);
		// The category adapter and the page's list adapter arrive at different times, so both are
		// awaited before rows are read.
		waitFor(() -> pager.getAdapter() != null && page(pager, 0).getAdapter() != null);
		// "all": the three hotels, nearest first from the stored position (Beijing)
		ListView all = page(pager, 0);
		// Three hotels give 4, because the list's adapter also counts a header row at position 0;
		// the first hotel is therefore row 1.
		assertEquals(4, all.getAdapter().getCount());
		assertEquals("首尔明洞酒店", rowText(all, 1, R.id.tv_hotel_list_name));
		assertEquals("￥580", rowText(all, 1, R.id.tv_hotel_list_money));
		assertEquals("952" + activity.getString(R.string.km), rowText(all, 1, R.id.tv_hotel_list_distance));
		assertEquals("位置很方便，服务也好。", rowText(all, 1, R.id.tv_hotel_list_content));
		assertEquals("1" + activity.getString(R.string.comment_count), rowText(all, 1, R.id.tv_hotel_list_comment));
		assertEquals("釜山海云台酒店", rowText(all, 3, R.id.tv_hotel_list_name));
		// click returns the intent the row starts, and its "id" extra is the hotel's id.
		assertEquals("1", click(activity, all, 1).getStringExtra("id"));

		// the third tab (度假酒店) loads its own category
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.stv_hotel_list)).getChildAt(0);
		// The tab strip's first child holds one view per category.
		assertEquals(3, tabs.getChildCount());
		tabs.getChildAt(2).performClick();
		// A tab click moves the pager to the same index.
		assertEquals(2, pager.getCurrentItem());
		waitFor(() -> page(pager, 2).getAdapter() != null);
		ListView resort = page(pager, 2);
		assertEquals(3, resort.getAdapter().getCount());
		assertEquals("济州海景度假酒店", rowText(resort, 1, R.id.tv_hotel_list_name));
		assertEquals("釜山海云台酒店", rowText(resort, 2, R.id.tv_hotel_list_name));

		// recreated, the first tab shows its three hotels again
		ActivityController<HotelListActivity> controller = Robolectric.buildActivity(HotelListActivity.class, new Intent()).setup();
		// Waits for the pager's pages to exist before recreating, so the recreation happens on a
		// fully set-up screen.
		waitFor(() -> ((ViewPager) controller.get().findViewById(R.id.vp_hotel_list)).getChildCount() > 0);
		controller.recreate();
		ViewPager turned = (ViewPager) controller.get().findViewById(R.id.vp_hotel_list);
		// The recreated activity has a new pager, and its first page must load its 4 rows again.
		waitFor(() -> turned.getAdapter() != null && page(turned, 0).getAdapter() != null && page(turned, 0).getAdapter().getCount() == 4);
	}

	@Test
	public void filtersByStarLevelAndCard() throws Exception {
		HotelListActivity activity = hotelList();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_hotel_list);
		waitFor(() -> pager.getAdapter() != null && page(pager, 0).getAdapter() != null);
		// the resort tab, seen before any filter: Jeju and Busan
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.stv_hotel_list)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		// The resort tab is loaded once before any filter, so the later check shows it being
		// reloaded rather than loaded for the first time.
		waitFor(() -> page(pager, 2).getAdapter() != null && page(pager, 2).getAdapter().getCount() == 3);
		tabs.getChildAt(0).performClick();
		waitFor(() -> page(pager, 0).isShown());

		// five stars, any card: only the Jeju hotel
		activity.findViewById(R.id.tv_base_top_more).performClick();
		View screen = popup();
		ListView levels = (ListView) screen.findViewById(R.id.lv_hotel_screen_level);
		ListView cards = (ListView) screen.findViewById(R.id.lv_hotel_screen_card);
		// Each list has four entries: an "any" choice at 0 plus three choices.
		assertEquals(4, levels.getAdapter().getCount());
		assertEquals(4, cards.getAdapter().getCount());
		// Level position 3 is five stars and card position 0 is any card, as the comment above
		// says.
		levels.performItemClick(null, 3, 3);
		cards.performItemClick(null, 0, 0);
		screen.findViewById(R.id.bn_hotel_screen_sure).performClick();
		// 2 means the header plus the single Jeju hotel.
		waitFor(() -> page(pager, 0).getAdapter().getCount() == 2);
		assertEquals("济州海景度假酒店", rowText(page(pager, 0), 1, R.id.tv_hotel_list_name));
		// the resort tab seen before is reloaded with the filter: no three-star Busan
		tabs.getChildAt(2).performClick();
		// The resort page had already loaded 3 rows, so dropping to 2 shows the filter reached it
		// too.
		waitFor(() -> page(pager, 2).getAdapter().getCount() == 2);
		assertEquals("济州海景度假酒店", rowText(page(pager, 2), 1, R.id.tv_hotel_list_name));
		tabs.getChildAt(0).performClick();
		waitFor(() -> page(pager, 0).isShown());

		// any level, MasterCard: Jeju and Busan
		filter(activity, 0, 3);
		waitFor(() -> page(pager, 0).getAdapter().getCount() == 3);
		assertEquals("釜山海云台酒店", rowText(page(pager, 0), 2, R.id.tv_hotel_list_name));

		// 22 resort hotels with MasterCard: after load-more, leaving and coming back reloads page 1
		for (int i = 0; i < 20; i++) {
			// Each added hotel is in category 2, level 1 and card 3, so together with Jeju and
			// Busan the resort/MasterCard filter matches 22 hotels.
			ApiServer.add("hotels", "hotel_id", ApiServer.obj("hotel_name", "度假" + i, "category_id", "2", "level_id", "1", "cards", "3"));
		}
		tabs.getChildAt(2).performClick();
		// A second loadSecondPage after leaving the tab and coming back only passes if returning
		// reset the list to page 1.
		loadSecondPage(page(pager, 2), 22);
		tabs.getChildAt(0).performClick();
		tabs.getChildAt(2).performClick();
		loadSecondPage(page(pager, 2), 22);
		// a filter after load-more shows page 1 of the filter: five stars, only Jeju
		filter(activity, 3, 0);
		waitFor(() -> page(pager, 2).getAdapter().getCount() == 2);
		assertEquals("济州海景度假酒店", rowText(page(pager, 2), 1, R.id.tv_hotel_list_name));

		// the first tab as first shown (23 hotels) loads page 2 at its end: each hotel once, row 21
		// opening its own; a refresh and a filter load page 1
		HotelListActivity again = hotelList();
		ViewPager first = (ViewPager) again.findViewById(R.id.vp_hotel_list);
		waitFor(() -> first.getAdapter() != null && page(first, 0).getAdapter() != null);
		ListView all = page(first, 0);
		loadSecondPage(all, 23);
		assertEachRowOnce(all, 23, R.id.tv_hotel_list_name);
		// Looks up the id of row 21, which came from page 2, by its name in the server table, so
		// the click is checked against the hotel actually shown.
		String id = ApiServer.rows("hotels", "hotel_name", rowText(all, 21, R.id.tv_hotel_list_name)).get(0).optString("hotel_id");
		assertEquals(id, click(again, all, 21).getStringExtra("id"));
		((HotelListFragment) ((HotelFragmentAdapter) first.getAdapter()).getItem(0)).onRefresh();
		// 22 rows with one footer view is page 1 again, with the load-more footer back.
		waitFor(() -> all.getAdapter().getCount() == 22 && all.getFooterViewsCount() == 1);
		filter(again, 3, 0);
		waitFor(() -> all.getAdapter().getCount() == 2);

		// a single category ("全部"): its page shows alone, and a filter applies to it
		ApiServer.table("hotel_categories").subList(1, 3).clear();
		HotelListActivity one = hotelList();
		waitFor(() -> one.findViewById(R.id.vp_hotel_list).isShown());
		filter(one, 3, 0);
		ViewPager single = (ViewPager) one.findViewById(R.id.vp_hotel_list);
		waitFor(() -> page(single, 0).getAdapter() != null && page(single, 0).getAdapter().getCount() == 2);
	}

	@Test
	public void showsHotelDetailWithMapAndPages() throws Exception {
		HotelDetailActivity activity = detail("1");
		assertEquals("首尔明洞酒店", text(activity, R.id.tv_hotel_detail_name));
		assertEquals("四星级", text(activity, R.id.tv_hotel_detail_level));
		// The score text is the number followed by the score string resource.
		assertEquals("4.3" + activity.getString(R.string.score), text(activity, R.id.tv_hotel_detail_score));
		assertEquals("服务 5.0", text(activity, R.id.tv_hotel_detail_service));
		assertEquals("韩国首尔首尔市中区", text(activity, R.id.tv_hotel_detail_addr));
		assertEquals("品牌：明洞", text(activity, R.id.tv_hotel_detail_brand));
		assertEquals("3" + activity.getString(R.string.zhang), text(activity, R.id.tv_hotel_detail_img_count));
		// The room list has no header here, so 3 is three rooms.
		assertEquals(3, list(activity, R.id.amlv_hotel_detail).getAdapter().getCount());
		assertEquals(2, ((GridView) activity.findViewById(R.id.amgv_hotel_detail_card)).getAdapter().getCount());

		// the map block opens the domestic map with the hotel's point
		activity.findViewById(R.id.rl_hotel_detail_map).performClick();
		// started returns the intent the click started, asserting its target class.
		Intent map = started(activity, MapActivity.class);
		assertEquals("37.5636", map.getStringExtra("lat"));
		// Style 0 is what the map intent carries for the domestic map in this case.
		assertEquals(0, map.getIntExtra("style", -1));
		// outside China the other map screen
		UserInfoUtils.saveUserInfoByName(app, "country", "韩国");
		activity.findViewById(R.id.rl_hotel_detail_map).performClick();
		started(activity, GooglePoiMapActivity.class);

		// the intro row opens its page, served as plain HTML
		activity.findViewById(R.id.tv_hotel_detail_content).performClick();
		// The intro row's intent carries the page URL, which is then opened in the web screen.
		Intent page = shadowOf(activity).getNextStartedActivity();
		InfoWebActivity web = open(InfoWebActivity.class, page);
		WebView webView = (WebView) web.findViewById(R.id.wv_info_detail);
		assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
		// get fetches the same URL from the server, so the check is on the served HTML and not on
		// the WebView.
		assertTrue(get(page.getStringExtra("url")).contains("酒店位于明洞购物街"));
	}

	@Test
	public void browsesRoomsAndOpensARoom() throws Exception {
		HotelDetailActivity activity = detail("1");
		// Position 0 is the first room, since this list has no header.
		list(activity, R.id.amlv_hotel_detail).performItemClick(null, 0, 0);
		Intent room = shadowOf(activity).getNextStartedActivity();
		assertEquals("1", room.getStringExtra("id"));

		// the room-type dialog opens the room list of one type
		activity.findViewById(R.id.tv_hotel_detail_screen).performClick();
		// The room-type dialog reuses the address list id; its 4 entries include an "all" entry
		// first.
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_address);
		assertEquals(4, types.getAdapter().getCount());
		types.performItemClick(null, 3, 3);
		Intent suites = shadowOf(activity).getNextStartedActivity();
		// Position 3 passes type "3" on to the room list.
		assertEquals("3", suites.getStringExtra("type"));
		// 21 suites: two pages
		for (int i = 0; i < 20; i++) {
			// Twenty suites of type 3 for hotel 1, which with the seed suite make the 21 rows
			// split over two pages.
			ApiServer.add("bedrooms", "bedroom_id", ApiServer.obj("hotel_id", "1", "bedroom_type_id", "3", "bedroom_name", "套房" + i));
		}
		// Opened before its first answer arrives, so the helper can tap the list while page 2 is
		// still arriving.
		RoomListActivity rooms = openBeforeAnswer(RoomListActivity.class, suites);
		ListView listView = list(rooms, R.id.listview);
		tapWhileSecondPageArrives(rooms, listView, 21);
		// The seed suite ends up in the last row, 21, after page 2 is added.
		assertEquals("行政套房", rowText(listView, 21, R.id.tv_room_name));

		// the list's own filter after load-more: twin rooms only, from page 1
		rooms.findViewById(R.id.tv_base_top_more).performClick();
		((ListView) popup().findViewById(R.id.listview)).performItemClick(null, 2, 2);
		// Popup position 2 picks twin rooms; waiting on row 1's name shows the list restarted from
		// page 1.
		waitFor(() -> "标准双床房".equals(rowText(listView, 1, R.id.tv_room_name)));
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("￥620", rowText(listView, 1, R.id.tv_room_money));

		// a room
		RoomDetailActivity detail = open(RoomDetailActivity.class, room);
		waitFor(() -> text(detail, R.id.tv_room_detail_money).length() > 0);
		assertEquals("￥638", text(detail, R.id.tv_room_detail_money));
		assertEquals("床宽：1.8米", text(detail, R.id.tv_room_detail_width));
		assertEquals(detail.getString(R.string.can), text(detail, R.id.tv_room_detail_add));
		assertEquals("最多入住2人", text(detail, R.id.tv_room_detail_most));
		detail.findViewById(R.id.tv_room_detail_fat).performClick();
		// The facilities row starts a web page whose served text is checked for the safe-box
		// entry.
		assertTrue(get(shadowOf(detail).getNextStartedActivity().getStringExtra("url")).contains("保险箱"));
	}

	@Test
	public void readsAndWritesAComment() throws Exception {
		// Writing a comment requires a logged-in user.
		logIn();
		Intent start = intent(HotelCommentListActivity.class, "id", "1");
		HotelCommentListActivity comments = open(HotelCommentListActivity.class, start);
		ListView listView = list(comments, R.id.listview);
		waitFor(() -> listView.getAdapter() != null);
		// One seed comment plus the header row.
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("hanuser", rowText(listView, 1, R.id.tv_hotel_comment_name));
		assertEquals("4.3" + comments.getString(R.string.score), rowText(listView, 1, R.id.tv_hotel_comment_score));

		// the list shows it on top; the detail's scores take it in
		assertEquals("4.0", write(comments, "早餐很好").getAverage_score());
		// The new comment goes to the top of the list, row 1, without a reload.
		assertEquals("早餐很好", rowText(list(comments, R.id.listview), 1, R.id.tv_hotel_comment_content));
		HotelDetailActivity activity = detail("1");
		// The detail screen is opened after the comment, so its ambient score and comment count
		// include it.
		waitFor(() -> "环境 4.5".equals(text(activity, R.id.tv_hotel_detail_ambient)));
		assertEquals("2", text(activity, R.id.tv_hotel_detail_comment));
	}

	/** Writes a comment on its screen and hands it back to the list; the comment written. */
	private static HotelCommentModel write(HotelCommentListActivity comments, String text) throws InterruptedException {
		// The top-right button on the list starts the writing screen; the started intent is then
		// opened directly.
		comments.findViewById(R.id.ll_base_top_more).performClick();
		Intent write = shadowOf(comments).getNextStartedActivity();
		AddHotelCommentActivity add = open(AddHotelCommentActivity.class, write);
		((RatingBar) add.findViewById(R.id.rt_comment_ambient)).setRating(5);
		((RatingBar) add.findViewById(R.id.rt_comment_facilities)).setRating(4);
		((RatingBar) add.findViewById(R.id.rt_comment_service)).setRating(3);
		((RatingBar) add.findViewById(R.id.rt_comment_health)).setRating(4);
		((EditText) add.findViewById(R.id.et_comment)).setText(text);
		// The same top-right id on the writing screen submits the comment.
		add.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.post_success);
		// Result code 100 is what the list expects back from the writing screen.
		assertEquals(100, shadowOf(add).getResultCode());
		// Hands the result back to the list as its activity result for the intent it started.
		shadowOf(comments).receiveResult(write, 100, shadowOf(add).getResultIntent());
		// The written comment comes back as the serialized "model" extra.
		return (HotelCommentModel) shadowOf(add).getResultIntent().getSerializableExtra("model");
	}

	@Test
	public void aNewCommentShowsOnAnEmptyListAndAboveEveryLoadedPage() throws Exception {
		logIn();
		// Hotel 2 has no comments, so the list shows the no-data tip instead of rows.
		HotelCommentListActivity none = open(HotelCommentListActivity.class, intent(HotelCommentListActivity.class, "id", "2"));
		waitFor(() -> none.getString(R.string.hint_no_data).equals(text(none, R.id.tv_loadding_error_tip)));
		write(none, "第一条");
		// A comment written on an empty list must make the list itself visible.
		assertTrue(list(none, R.id.listview).isShown());
		assertEquals("第一条", rowText(list(none, R.id.listview), 1, R.id.tv_hotel_comment_content));

		// hotel 1: 38 comments. One written on the full page 1 shifts page 2 by one, and load-more
		// still shows each comment once; one written on the last page keeps every row
		for (int i = 0; i < 37; i++) {
			// 37 added comments plus the seed comment make 38 for hotel 1.
			ApiServer.add("hotel_comments", "comment_id", ApiServer.obj("hotel_id", "1", "user_id", "1", "comment_content", "评论" + i));
		}
		HotelCommentListActivity comments = open(HotelCommentListActivity.class, intent(HotelCommentListActivity.class, "id", "1"));
		ListView listView = list(comments, R.id.listview);
		// 22 is a full first page plus the header and the load-more footer.
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 22);
		write(comments, "第三十九条");
		// After the 39th comment is written on page 1, page 2 must still bring each comment
		// exactly once, 39 in total.
		loadSecondPage(listView, 39);
		assertEachRowOnce(listView, 39, R.id.tv_hotel_comment_content);
		write(comments, "第四十条");
		// With every page loaded, one more comment gives 40 comments plus the header.
		assertEquals(41, listView.getAdapter().getCount());
		assertEquals("第四十条", rowText(listView, 1, R.id.tv_hotel_comment_content));
		// The seed comment stays last, at row 40.
		assertEquals("位置很方便，服务也好。", rowText(listView, 40, R.id.tv_hotel_comment_content));

		// a comment written before the first page shows: page 1, loaded again, holds it
		HotelCommentListActivity early;
		// The lock holds the list's first answer, so the comment lands in the table and the result
		// reaches the list before any page is shown.
		synchronized (ApiServer.class) {
			early = open(HotelCommentListActivity.class, intent(HotelCommentListActivity.class, "id", "2"));
			ApiServer.add("hotel_comments", "comment_id", ApiServer.obj("hotel_id", "2", "user_id", "1", "comment_content", "第二条"));
			// Delivers the writing screen's result directly, with request code 50 and an empty
			// model.
			early.onActivityResult(50, 100, new Intent().putExtra("model", new HotelCommentModel()));
		}
		// Hotel 2 now has "第一条" from earlier in this test and "第二条"; with the header this makes 3
		// rows.
		waitFor(() -> list(early, R.id.listview).getAdapter() != null && list(early, R.id.listview).getAdapter().getCount() == 3);
		assertEquals("第二条", rowText(list(early, R.id.listview), 1, R.id.tv_hotel_comment_content));
	}

	@Test
	public void collectsAndUncollectsAHotel() throws Exception {
		logIn();
		HotelDetailActivity activity = detail("2");
		View collect = activity.findViewById(R.id.iv_base_top_share);
		// a second tap while the request runs is ignored
		collect.performClick();
		// Tapped twice before the first answer arrives; the single row checked below shows the
		// second tap is ignored.
		collect.performClick();
		waitForToast(R.string.collect_success);
		assertEquals(1, ApiServer.rows("hotel_collects", "user_id", "1", "hotel_id", "2").size());
		// A tap once the hotel is collected removes it.
		collect.performClick();
		waitForToast(R.string.delete_collect_su);
		assertTrue(ApiServer.rows("hotel_collects").isEmpty());
	}

	@Test
	public void myCollectedHotelsOpenAndAreRemoved() throws Exception {
		logIn();
		// Hotel 3 is collected for user 1 before the list opens.
		ApiServer.add("hotel_collects", "collect_id", ApiServer.obj("user_id", "1", "hotel_id", "3"));
		Intent start = new Intent().putExtra("menu", true);
		HotelCollectListActivity activity = open(HotelCollectListActivity.class, start);
		ListView listView = list(activity, R.id.listview);
		waitFor(() -> listView.getAdapter() != null);
		// One collected hotel plus the header.
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("釜山海云台酒店", rowText(listView, 1, R.id.tv_hotel_list_name));

		// the detail opened from here hides share and collect
		Intent next = click(activity, listView, 1);
		assertEquals("3", next.getStringExtra("id"));
		HotelDetailActivity detail = open(HotelDetailActivity.class, next);
		waitFor(() -> text(detail, R.id.tv_hotel_detail_name).length() > 0);
		// Share and collect both use this view, so GONE hides both.
		assertEquals(View.GONE, detail.findViewById(R.id.iv_base_top_share).getVisibility());

		// swipe the row open, tap delete and confirm
		swipeDelete(listView, 1);
		// Deletion only happens once the confirm dialog is accepted.
		confirm();
		waitForToast(R.string.delete_su);
		assertTrue(ApiServer.rows("hotel_collects").isEmpty());
		// Removing the last row shows the no-data tip.
		assertEquals(activity.getString(R.string.hint_no_data), text(activity, R.id.tv_loadding_error_tip));

		// two rows deleted in quick succession go, and the row after them stays
		for (String id : new String[] { "1", "2", "3" }) {
			ApiServer.add("hotel_collects", "collect_id", ApiServer.obj("user_id", "1", "hotel_id", id));
		}
		ListView three = list(open(HotelCollectListActivity.class, start), R.id.listview);
		// Three collected hotels plus the header.
		waitFor(() -> three.getAdapter() != null && three.getAdapter().getCount() == 4);
		// The confirm step is passed as a callback so the helper can confirm each of the two
		// deletes.
		deleteTwoRowsQuickly(three, R.id.tv_hotel_list_name, TestSupport::confirm, R.string.delete_su);
	}

	@Test
	public void guestsAreSentToLoginAndUnauditedMembersAreRefused() throws Exception {
		HotelDetailActivity activity = detail("1");
		// With no login, collecting starts the login screen instead of sending a request.
		activity.findViewById(R.id.iv_base_top_share).performClick();
		started(activity, LoginActivity.class);
		HotelCommentListActivity comments = open(HotelCommentListActivity.class,
				intent(HotelCommentListActivity.class, "id", "1"));
		comments.findViewById(R.id.ll_base_top_more).performClick();
		started(comments, LoginActivity.class);

		// Logged in with the second argument set to "0"; both actions are then refused with toasts
		// instead of going further.
		logIn("1", "0");
		activity.findViewById(R.id.iv_base_top_share).performClick();
		waitForToast(R.string.audit_no_collect);
		comments.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.audit_no_comm);
		// The refused comment tap starts no writing screen.
		assertNull(shadowOf(comments).getNextStartedActivity());
		assertTrue(ApiServer.rows("hotel_collects").isEmpty());
	}

	@Test
	public void anEmptyCommentIsNotSentAndARefusedOneFails() throws Exception {
		Intent start = intent(AddHotelCommentActivity.class, "id", "1");
		AddHotelCommentActivity add = open(AddHotelCommentActivity.class, start);
		((EditText) add.findViewById(R.id.et_comment)).setText("   ");
		add.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.comment_content);
		// a member the server does not know
		UserInfoUtils.saveUserInfoByName(app, "user_id", "77");
		((EditText) add.findViewById(R.id.et_comment)).setText("不错");
		add.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.post_fail);
		// Only the seed comment remains, so the failed post stored nothing.
		assertEquals(1, ApiServer.rows("hotel_comments").size());
		// the back key asks before it drops the draft
		pressBack(add);
		// The back key leaves the screen open and shows a dialog instead.
		assertFalse(add.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anUnknownHotelOrRoomShowsTheFailedView() throws Exception {
		// No hotel has id 99, so the screen shows the failed-load tip.
		HotelDetailActivity activity = open(HotelDetailActivity.class, hotel("99"));
		String failed = activity.getString(R.string.loadding_error_tip);
		waitFor(() -> failed.equals(text(activity, R.id.tv_loadding_error_tip)));
		// The room screen fails the same way for an unknown id.
		RoomDetailActivity room = open(RoomDetailActivity.class,
				intent(RoomDetailActivity.class, "id", "99", "name", "?"));
		waitFor(() -> failed.equals(text(room, R.id.tv_loadding_error_tip)));
	}
}
