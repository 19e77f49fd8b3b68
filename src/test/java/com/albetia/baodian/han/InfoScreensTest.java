/*
 * Drives the information screens under Robolectric against the ApiServer tables that server()
 * prepares before each test, checking what each screen shows and which Intent it starts. Each test
 * opens activities through TestSupport helpers and uses waitFor to let the main looper run until
 * an asynchronous load lands. It then asserts on views, toasts, started intents and the rows
 * ApiServer holds. Collecting and commenting call logIn() first; collectAndCommentNeedALogin shows
 * that without it they go to LoginActivity. Rows added with ApiServer.add change what screens
 * opened afterwards read, so each test adds its data before opening the screen that must see it.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.articleIntent;
import static com.albetia.baodian.han.TestSupport.assertEachRowOnce;
import static com.albetia.baodian.han.TestSupport.click;
import static com.albetia.baodian.han.TestSupport.confirm;
import static com.albetia.baodian.han.TestSupport.deleteTwoRowsQuickly;
import static com.albetia.baodian.han.TestSupport.get;
import static com.albetia.baodian.han.TestSupport.intent;
import static com.albetia.baodian.han.TestSupport.list;
import static com.albetia.baodian.han.TestSupport.logIn;
import static com.albetia.baodian.han.TestSupport.next;
import static com.albetia.baodian.han.TestSupport.open;
import static com.albetia.baodian.han.TestSupport.pageOneWhileSecondArrives;
import static com.albetia.baodian.han.TestSupport.rowText;
import static com.albetia.baodian.han.TestSupport.scrollToEnd;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.started;
import static com.albetia.baodian.han.TestSupport.swipeDelete;
import static com.albetia.baodian.han.TestSupport.text;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static com.albetia.baodian.han.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.baodian.han.model.InfoCollectListModel;
import com.albetia.baodian.han.model.InformationListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.ApiServer;

/** The information screens against the server replacement (seed stubs/seed/info.json). */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	/**
	 * Content URL of article 1; the banner extra, the article model and the WebView's loaded URL
	 * are all compared against it.
	 */
	static final String ARTICLE_1 = "http://bookapi.example/information/1.html";

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test begins from the state server() sets up.
		server();
	}

	/**
	 * Bottom bar of the comment screen; the tests rely on child 0 being the input and child 1 the
	 * send button.
	 */
	private static ViewGroup bottom(Activity activity) {
		return (ViewGroup) activity.findViewById(R.id.ll_base_bottom);
	}

	@Test
	public void infoHomeShowsBannerAndCategoryPages() throws Exception {
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 7 categories: pages of 6 and 1
		waitFor(() -> host.findViewById(R.id.vp_im_type) != null && ((ViewPager) host.findViewById(R.id.vp_im_type)).getAdapter() != null);
		ViewPager typePager = (ViewPager) host.findViewById(R.id.vp_im_type);
		assertEquals(2, typePager.getAdapter().getCount());
		ViewPager banner = (ViewPager) host.findViewById(R.id.viewpager);
		assertEquals(View.VISIBLE, host.findViewById(R.id.fl_main_viewpager).getVisibility());
		assertEquals(2, banner.getAdapter().getCount());

		// Banner pages get child views only after layout, so the test waits before clicking child
		// 0.
		waitFor(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		Intent photo = started(host, InfoDeatilsActivity.class);
		// Type "0" marks an article opened from the banner, against "1" from a category list and
		// "2" from the collect list.
		assertEquals("0", photo.getStringExtra("type"));
		assertEquals(ARTICLE_1, photo.getStringExtra("url"));
		// a bare page: no share, comment or collect bar
		InfoDeatilsActivity page = open(InfoDeatilsActivity.class, photo);
		WebView webView = (WebView) page.findViewById(R.id.tv_info_details);
		// The WebView never loads for real under Robolectric, so the finish callback is fired by
		// hand to let the page settle its bars.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, ARTICLE_1);
		assertFalse(page.findViewById(R.id.tv_info_details_collect).isShown());

		waitFor(() -> typePager.findViewById(R.id.gv_fhbdt_type) != null);
		AdapterView<?> grid = (AdapterView<?>) typePager.findViewById(R.id.gv_fhbdt_type);
		// The first category page holds 6 of the 7 categories; the seventh is on page 2.
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent category = started(host, InfoTypeActivity.class);
		// The first category's id and title are the extras the next test opens InfoTypeActivity
		// with.
		assertEquals("1", category.getStringExtra("id"));
		assertEquals("留学", category.getStringExtra("title"));
	}

	@Test
	public void subCategoriesShowCountsAndOpenTheirArticles() throws Exception {
		InfoTypeActivity activity = open(InfoTypeActivity.class, intent(InfoTypeActivity.class, "id", "1", "title", "留学"));
		ListView listView = list(activity, R.id.listview);
		// Positions 1 and 2 are the subcategories checked below; waiting for a count of 3 lets
		// rowText and click find both.
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 3);
		assertEquals("留学", text(activity, R.id.tv_base_top_title));
		assertEquals("申请", rowText(listView, 1, R.id.tv_info_type_title));
		// The count line for 申请 reads 2 articles in all and 0 new.
		assertEquals("共2篇，新增0篇", rowText(listView, 1, R.id.tv_info_type_num));

		Intent next = click(activity, listView, 2);
		assertEquals(InformationListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("id"));
		assertEquals("语言", next.getStringExtra("title"));
	}

	@Test
	public void aCategorysArticlesOpenAsArticles() throws Exception {
		// articleIntent gives the Intent that a category's article row starts; the model extra
		// carries title and content URL.
		Intent next = articleIntent();
		assertEquals(InfoDeatilsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("type"));
		InformationListModel model = (InformationListModel) next.getSerializableExtra("model");
		assertEquals("韩国大学申请时间表", model.getInformation_title());
		assertEquals(ARTICLE_1, model.getInformation_content());
	}

	@Test
	public void readsTheArticleAndCopiesItsLink() throws Exception {
		InfoDeatilsActivity activity = open(InfoDeatilsActivity.class, articleIntent());
		WebView webView = (WebView) activity.findViewById(R.id.tv_info_details);
		// The WebView loads the content URL itself; get fetches the same page from the server to
		// check what it holds.
		assertEquals(ARTICLE_1, shadowOf(webView).getLastLoadedUrl());
		assertTrue(get(ARTICLE_1).contains("<h1>韩国大学申请时间表</h1>"));
		// An article opened with type "1" shows the share, comment and collect bar, unlike the
		// banner page and the collect list's article.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_info_group).getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, ARTICLE_1);
		assertEquals(View.VISIBLE, webView.getVisibility());

		// The top-right button copies the article URL to the clipboard and toasts copy_su.
		activity.findViewById(R.id.ll_base_top_more).performClick();
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(ARTICLE_1, cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.copy_su), ShadowToast.getTextOfLatestToast());

		// a failed page shows the error view in place of the page
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "down", ARTICLE_1);
		// The error is reported before the finish callback, so the finish hides the page as
		// INVISIBLE and shows the error view; fired the other way round, the page would stay
		// visible.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, ARTICLE_1);
		assertEquals(View.INVISIBLE, webView.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loadding_error).getVisibility());
	}

	@Test
	public void collectsAndUncollectsAnArticle() throws Exception {
		logIn();
		InfoDeatilsActivity activity = open(InfoDeatilsActivity.class, articleIntent());
		TextView collect = (TextView) activity.findViewById(R.id.tv_info_details_collect);
		// the state read on open draws the button
		waitFor(() -> collect.getCompoundDrawables()[1] != null);
		// The first tap adds a collect row for user 1 and article 1, checked below to be exactly
		// one.
		collect.performClick();
		waitForToast(R.string.collect_success);
		assertEquals(1, ApiServer.rows("info_collects", "user_id", "1", "information_id", "1").size());
		// The light blue text colour is how the button shows the collected state.
		assertEquals(activity.getResources().getColor(R.color.info_text_color_light_blue), collect.getCurrentTextColor());
		// the state is read again for the new collect_id, so the next tap removes the collect
		for (int i = 0; i < 30; i++) {
			// Thirty idles with 10 ms sleeps, about 300 ms, let the background re-read finish
			// before the second tap; without them the tap could act on the old state.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		collect.performClick();
		waitForToast(R.string.delete_collect_su);
		assertTrue(ApiServer.rows("info_collects", "user_id", "1").isEmpty());
	}

	@Test
	public void readsAndAddsComments() throws Exception {
		logIn();
		InfoDeatilsActivity article = open(InfoDeatilsActivity.class, articleIntent());
		// The comment button starts InfoCommListActivity with the article id as "id".
		article.findViewById(R.id.rb_info_details_comment).performClick();
		Intent start = started(article, InfoCommListActivity.class);
		assertEquals("1", start.getStringExtra("id"));
		InfoCommListActivity activity = open(InfoCommListActivity.class, start);
		// An article with no comments shows hint_no_data in the error view's tip.
		waitFor(() -> text(activity, R.id.tv_loadding_error_tip).equals(activity.getString(R.string.hint_no_data)));

		EditText input = (EditText) bottom(activity).getChildAt(0);
		input.setText("很有用");
		bottom(activity).getChildAt(1).performClick();
		waitForToast(R.string.comment_su);
		ListView listView = list(activity, R.id.lv_info_comm);
		// The new comment appears at once at position 1 under the logged-in name, and the input is
		// cleared.
		assertEquals("很有用", rowText(listView, 1, R.id.tv_comm_content));
		assertEquals("hanuser", rowText(listView, 1, R.id.tv_comm_name));
		assertEquals("", input.getText().toString());

		// the list read again holds it, newest first
		InfoCommListActivity again = open(InfoCommListActivity.class, start);
		ListView rows = list(again, R.id.lv_info_comm);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
		assertEquals("很有用", rowText(rows, 1, R.id.tv_comm_content));

		// with 60 comments, stopping at the end twice while page 2 loads brings page 2 once
		for (int i = 0; i < 59; i++) {
			// 59 more plus the one posted above make 60 comments for article 1.
			ApiServer.add("info_comments", "comment_id", ApiServer.obj("information_id", "1", "user_id", "1", "comment_content", "评论" + i));
		}
		ListView paged = list(open(InfoCommListActivity.class, start), R.id.lv_info_comm);
		// 21 is the adapter count once the first page is in; page 2 should add 20 more, giving 41.
		waitFor(() -> paged.getAdapter() != null && paged.getAdapter().getCount() == 21);
		// Holding ApiServer's class lock across both scrolls makes the second stop at the end
		// happen while page 2 is still pending.
		synchronized (ApiServer.class) {
			scrollToEnd(paged);
			scrollToEnd(paged);
		}
		waitFor(() -> paged.getAdapter().getCount() >= 41);
		// Further idling gives a second copy of page 2 time to arrive, so the count of 41 below
		// proves it was fetched once.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(41, paged.getAdapter().getCount());
		// Checks that the 40 comment rows each appear once, with no duplicates from a repeated
		// page.
		assertEachRowOnce(paged, 40, R.id.tv_comm_content);
	}

	@Test
	public void myCollectedArticlesOpenAndAreRemoved() throws Exception {
		logIn();
		// One collect for article 3 gives the list a single row after position 0, hence the count
		// of 2.
		ApiServer.add("info_collects", "collect_id", ApiServer.obj("user_id", "1", "information_id", "3"));
		InfoCollectListActivity activity = open(InfoCollectListActivity.class, new Intent().putExtra("menu", true).putExtra("title", "收藏的资讯"));
		ListView listView = list(activity, R.id.listview);
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);
		assertEquals("韩语能力考试报名", rowText(listView, 1, R.id.tv_information_title));

		// the refresh header opens nothing; the row opens the article (type "2")
		assertNull(click(activity, listView, 0));
		Intent next = click(activity, listView, 1);
		assertEquals("2", next.getStringExtra("type"));
		InfoCollectListModel model = (InfoCollectListModel) next.getSerializableExtra("model");
		// The model from the collect list carries the content URL of article 3.
		assertEquals("http://bookapi.example/information/3.html", model.getInformation_content_url());

		// swipe the row open, tap its delete item and confirm
		swipeDelete(listView, 1);
		confirm();
		waitForToast(R.string.delete_collect_su);
		assertTrue(ApiServer.rows("info_collects", "user_id", "1").isEmpty());
		// With the last collect deleted the list falls back to the no-data tip.
		assertEquals(activity.getString(R.string.hint_no_data), text(activity, R.id.tv_loadding_error_tip));

		// two rows deleted in quick succession go, and the row after them stays
		for (String id : new String[] { "1", "2", "4" }) {
			// Three collects make a count of 4 with position 0; the helper deletes two of them
			// quickly and checks the third stays.
			ApiServer.add("info_collects", "collect_id", ApiServer.obj("user_id", "1", "information_id", id));
		}
		ListView three = list(open(InfoCollectListActivity.class, new Intent().putExtra("menu", true)), R.id.listview);
		waitFor(() -> three.getAdapter() != null && three.getAdapter().getCount() == 4);
		deleteTwoRowsQuickly(three, R.id.tv_information_title, TestSupport::confirm, R.string.delete_collect_su);
	}

	@Test
	public void searchesTitlesAndSummaries() throws Exception {
		// the search box in the info tab's header
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ArrayList<View> box = new ArrayList<View>();
		// The search box is found by its text; its parent is the view that takes the click.
		main.getWindow().getDecorView().findViewsWithText(box, main.getString(R.string.search), View.FIND_VIEWS_WITH_TEXT);
		((View) box.get(0).getParent()).performClick();
		SearchListActivity activity = next(main, SearchListActivity.class);
		EditText key = (EditText) activity.findViewById(R.id.et_search_key);
		ListView listView = list(activity, R.id.lv_search_list);
		// Typing alone runs the search; there is no submit step.
		key.setText("TOPIK");
		waitFor(() -> listView.getVisibility() == View.VISIBLE);
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("韩语能力考试报名", rowText(listView, 1, R.id.tv_search_title));
		// The match is on the summary: TOPIK is in this row's summary, not its title 韩语能力考试报名.
		assertEquals("TOPIK考试的时间和报名方法", rowText(listView, 1, R.id.tv_search_content));
		// The clear icon shows while the key is not empty.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_search_del).getVisibility());

		// no result: the default layout
		key.setText("火车");
		// No match hides the list and shows the default layout.
		waitFor(() -> listView.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_searcg_default).getVisibility());

		// clear: every article
		activity.findViewById(R.id.iv_search_del).performClick();
		// An empty key lists every article, 5 in the seed data, and hides the clear icon.
		waitFor(() -> listView.getVisibility() == View.VISIBLE && listView.getAdapter().getCount() == 5);
		assertEquals(View.GONE, activity.findViewById(R.id.iv_search_del).getVisibility());

		// a keyword typed on while page 2 of the last one comes: that page is not shown as page 1
		for (int i = 1; i <= 21; i++) {
			// Adding 21 articles titled 签证手续1 to 签证手续21 gives 签证 more than one page of results.
			ApiServer.add("information", "information_id", ApiServer.obj("category_id", "11", "information_title", "签证手续" + i));
		}
		key.setText("签证");
		// The helper types 签证手续 while page 2 for 签证 is in flight and checks that page is not shown
		// as page 1 of the new key.
		pageOneWhileSecondArrives(listView, R.id.tv_search_title, () -> key.setText("签证手续"));
		activity.findViewById(R.id.tv_search_cancel).performClick();
		// The cancel button closes the search screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void collectAndCommentNeedALogin() throws Exception {
		InfoDeatilsActivity article = open(InfoDeatilsActivity.class, articleIntent());
		// Without a login, tapping collect starts LoginActivity.
		article.findViewById(R.id.tv_info_details_collect).performClick();
		started(article, LoginActivity.class);

		InfoCommListActivity comments = open(InfoCommListActivity.class, new Intent().putExtra("id", "1"));
		((EditText) bottom(comments).getChildAt(0)).setText("好");
		bottom(comments).getChildAt(1).performClick();
		started(comments, LoginActivity.class);
		// The refused comment writes no row.
		assertTrue(ApiServer.table("info_comments").isEmpty());
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		logIn();
		InfoCommListActivity comments = open(InfoCommListActivity.class, new Intent().putExtra("id", "1"));
		((EditText) bottom(comments).getChildAt(0)).setText("   ");
		bottom(comments).getChildAt(1).performClick();
		assertEquals(comments.getString(R.string.comment_yet), ShadowToast.getTextOfLatestToast());
		assertTrue(ApiServer.table("info_comments").isEmpty());
	}

	@Test
	public void anArticleOpenedFromMyCollectsShowsNoBar() throws Exception {
		logIn();
		ApiServer.add("info_collects", "collect_id", ApiServer.obj("user_id", "1", "information_id", "1"));
		InfoCollectListActivity list = open(InfoCollectListActivity.class, new Intent());
		ListView listView = list(list, R.id.listview);
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);
		// The row opens the article with type "2", and for that type the bar is GONE.
		InfoDeatilsActivity activity = open(InfoDeatilsActivity.class, click(list, listView, 1));
		assertEquals(View.GONE, activity.findViewById(R.id.rg_info_group).getVisibility());
	}
}
