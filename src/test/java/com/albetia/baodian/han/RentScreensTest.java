/*
 * Exercises the house-rent screens against the in-process ApiServer seeded with rent data. It
 * covers the summary, the offer and wanted lists with their condition and distance filters and
 * paging, and an ad's detail with photos, map, call, message and share. It also covers collecting,
 * publishing with its field checks, and the member's own and collected listings. setUp clears the
 * static reload flags of the four list screens. The helpers wait for list rows, drive the publish
 * sub-screens and region dialogs, pick condition entries, and seed extra ads for the paging
 * checks. Server rows are read back to confirm what each action stored.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.click;
import static com.albetia.baodian.han.TestSupport.confirm;
import static com.albetia.baodian.han.TestSupport.deleteTwoRowsQuickly;
import static com.albetia.baodian.han.TestSupport.done;
import static com.albetia.baodian.han.TestSupport.intent;
import static com.albetia.baodian.han.TestSupport.logIn;
import static com.albetia.baodian.han.TestSupport.next;
import static com.albetia.baodian.han.TestSupport.nextForResult;
import static com.albetia.baodian.han.TestSupport.open;
import static com.albetia.baodian.han.TestSupport.pickPhoto;
import static com.albetia.baodian.han.TestSupport.pickRegion;
import static com.albetia.baodian.han.TestSupport.rowText;
import static com.albetia.baodian.han.TestSupport.scrollToEnd;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.share;
import static com.albetia.baodian.han.TestSupport.swipeDelete;
import static com.albetia.baodian.han.TestSupport.text;
import static com.albetia.baodian.han.TestSupport.type;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static com.albetia.baodian.han.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import server.ApiServer;

/** The house-rent screens against the server replacement (seed stubs/seed/rent.json). */
@RunWith(RobolectricTestRunner.class)
public class RentScreensTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts on a newly set-up server, before any screen is built.
		server();
		// These flags are static and are set by other screens: publishing sets is_updata and
		// uncollecting sets is_update. Clearing them keeps one test from reloading another's
		// lists.
		RentOutListActivity.is_updata = false;
		RentInListActivity.is_updata = false;
		CollectRentOutActivity.is_update = false;
		CollectRentInActivity.is_update = false;
	}

	/** Waits until the list holds rows data rows after its refresh header. */
	private static ListView rows(Activity activity, int count) throws InterruptedException {
		// Looks up the list of whichever list screen is passed in, by the shared id listview.
		ListView listView = (ListView) activity.findViewById(R.id.listview);
		// The adapter count minus footers counts the refresh header too, hence count + 1. For
		// example, rows(activity, 2) waits for 3.
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() - listView.getFooterViewsCount() == count + 1);
		return listView;
	}

	/** Types the address or details text in its own screen. */
	private static void typeText(RentPublishActivity publish, int field, String text) {
		// The address and details fields each open their own text screen for result. The typed
		// text comes back through done.
		publish.findViewById(field).performClick();
		RentPublishAddressActivity a = nextForResult(publish, RentPublishAddressActivity.class);
		type(a, R.id.et_name, text);
		a.findViewById(R.id.ll_base_top_more).performClick();
		done(publish, a);
	}

	/** Picks Seoul, Seoul city, Gangnam in Korea. */
	private static void area(RentPublishActivity publish) throws InterruptedException {
		// One tap on the area row is followed by three picks, because the dialog chains province,
		// city and district.
		publish.findViewById(R.id.tv_area_details).performClick();
		pickRegion(null, "首尔");
		pickRegion(null, "首尔市");
		pickRegion(null, "江南区");
	}

	private static void korea(RentPublishActivity publish) throws InterruptedException {
		// The country comes first. publishChecksTheFirstEmptyFieldAndAPhoto shows that choosing
		// another country clears a picked area.
		publish.findViewById(R.id.tv_area_country).performClick();
		pickRegion(null, "韩国");
	}

	/** Fills the fields that an offer and a wanted ad share. */
	private static void fill(RentPublishActivity publish, String title) {
		type(publish, R.id.et_title, title);
		type(publish, R.id.et_rental, "2800");
		type(publish, R.id.et_sign, "弘大");
		type(publish, R.id.et_tel, "01055556666");
		typeText(publish, R.id.tv_address, "西桥洞12号");
		// The angle brackets in the details come back escaped as &lt; and &gt; in the detail's web
		// view.
		typeText(publish, R.id.tv_details, "朝南 <新装修>");
	}

	private static RentDetailsActivity detail(String id, String type) throws InterruptedException {
		// A detail counts as loaded once the top-right buttons are visible and the title is
		// filled. An unknown id never gets there, so that case uses open directly.
		RentDetailsActivity activity = open(RentDetailsActivity.class, intent(RentDetailsActivity.class, "id", id, "type", type));
		waitFor(() -> activity.findViewById(R.id.ll_base_top_more).getVisibility() == View.VISIBLE && text(activity, R.id.tv_title).length() > 0);
		return activity;
	}

	/** Chooses an entry of the condition window that the screen has just shown. */
	private static void condition(int position) {
		// The condition entries sit in a popup window, found through the application's shadow
		// rather than the activity.
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		// A null view is passed, so the listener has to work from the position alone.
		choices.performItemClick(null, position, position);
	}

	/** Adds n shared ads of member 1, offers ("0") or wanted ("1"), newest first. */
	private static void seed(String kind, int n) throws Exception {
		// All n rows are added under the ApiServer class lock, so a server taking the same lock
		// sees them together.
		synchronized (ApiServer.class) {
			for (int i = 0; i < n; i++) {
				// Each call takes a new rent_id under that key. All rows belong to user 1 and have
				// entire_state "1", titled 合租 with the index.
				ApiServer.add("rents", "rent_id", ApiServer.obj("rent_state", kind, "entire_state", "1", "user_id", "1", "rent_title", "合租" + i));
			}
		}
	}

	/** Waits for a full first page, scrolls to its end and waits for the rows of the next page. */
	private static void more(Activity activity) throws Exception {
		// A first page holds 20 ads, so this waits for 21 counted rows.
		ListView listView = rows(activity, 20);
		scrollToEnd(listView);
		// More than 21 counted rows, header plus 20, shows that rows of page 2 have arrived.
		waitFor(() -> listView.getAdapter().getCount() - listView.getFooterViewsCount() > 21);
	}

	/** After load-more, picking whole homes starts again from page 1: the one seed ad of its kind. */
	private static void wholeAfterMore(Activity activity, View condition) throws Exception {
		more(activity);
		condition.performClick();
		// Entry 1 keeps the kind with entire_state other than "1", which the seed data gives one
		// ad of.
		condition(1);
		// One row is expected. A query still at page 2 would not show page 1's single ad.
		rows(activity, 1);
	}

	/** After load-more, a list screen's distance pick, reload on return and state pick each show page 1 again. */
	private static void reloadsFromPageOne(Class<? extends Activity> type, String kind) throws Exception {
		// Twenty seeded ads plus the two seed ads of the kind make 22: a full page of 20 and 2
		// more on page 2.
		seed(kind, 20);
		// Type "1" is the browsing mode of the list, and the controller is kept so the screen can
		// be paused and resumed.
		ActivityController<? extends Activity> list = Robolectric.buildActivity(type, intent(type, "type", "1")).setup();
		more(list.get());
		list.get().findViewById(R.id.rb_rent_list_near).performClick();
		// The distance tab must show page 1 again, 20 rows, though page 2 had been loaded.
		rows(list.get(), 20);
		more(list.get());
		// Both list classes use the field name is_updata, so it is set by reflection on whichever
		// class is passed. Pause and resume then trigger the reload on return.
		type.getField("is_updata").setBoolean(null, true);
		list.pause().resume();
		rows(list.get(), 20);
		// The condition button sits inside ll_base_top_more and is found by its tag.
		View condition = ((ViewGroup) list.get().findViewById(R.id.ll_base_top_more)).findViewWithTag("condition");
		wholeAfterMore(list.get(), condition);
		// a stop at the end of a full page before a pick is answered asks for no next page of it
		condition.performClick();
		// Entry 0 brings back a full first page of 20, so a scroll to its end would ask for page
		// 2.
		condition(0);
		ListView listView = rows(list.get(), 20);
		// Under the lock the whole-homes pick cannot be answered, so the scroll reaches the end of
		// the old full page while the pick is pending.
		synchronized (ApiServer.class) {
			condition.performClick();
			condition(1);
			scrollToEnd(listView);
		}
		// Only the one whole-home ad may remain, with no rows of a next page added to it.
		rows(list.get(), 1);
	}

	/** After load-more, a collect list reloaded on return (as after an uncollect) shows page 1 again. */
	private static void collectsReload(Class<? extends Activity> type, String rentId) throws Exception {
		// Twenty-one collects of one ad fill one page of 20 and leave 1 for page 2.
		for (int i = 0; i < 21; i++) {
			ApiServer.add("rent_collects", "collect_id", ApiServer.obj("user_id", "1", "rent_id", rentId));
		}
		// Collect lists are built from an empty intent.
		ActivityController<? extends Activity> list = Robolectric.buildActivity(type, new Intent()).setup();
		more(list.get());
		// The collect screens' flag is named is_update, not is_updata.
		type.getField("is_update").setBoolean(null, true);
		list.pause().resume();
		rows(list.get(), 20);
	}

	@Test
	public void summaryShowsTheLatestAdsAndOpensThem() throws Exception {
		RentMainActivity activity = open(RentMainActivity.class, new Intent());
		// The summary has one list of offers and one of wanted ads.
		ListView out = (ListView) activity.findViewById(R.id.lv_rent_main_out), in = (ListView) activity.findViewById(R.id.lv_rent_main_in);
		waitFor(() -> out.getAdapter() != null && in.getAdapter() != null);
		// The summary shows two offers, with no refresh header row.
		assertEquals(2, out.getAdapter().getCount());
		assertEquals("江南站单间合租", rowText(out, 0, R.id.tv_rent_out_title));
		assertEquals("韩国首尔首尔市江南区江南大路1号", rowText(out, 0, R.id.tv_rent_out_address));
		assertEquals("3500.00元/月", rowText(out, 0, R.id.tv_rent_out_price));
		assertEquals("求租海淀一居室", rowText(in, 1, R.id.tv_rent_in_name));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_line).getVisibility());

		// click taps a row and returns the intent it started. Row 1 opens ad 1 with type "0", the
		// offer kind.
		Intent row = click(activity, out, 1);
		assertEquals(RentDetailsActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("1", row.getStringExtra("id"));
		assertEquals("0", row.getStringExtra("type"));
		// Wanted row 0 is ad 4.
		assertEquals("4", click(activity, in, 0).getStringExtra("id"));
		activity.findViewById(R.id.tv_rent_in_hint).performClick();
		// The wanted hint opens the wanted list in browsing mode, type "1".
		assertEquals("1", next(activity, RentInListActivity.class).getIntent().getStringExtra("type"));
		activity.findViewById(R.id.iv_rent_out).performClick();
		next(activity, RentOutListActivity.class);
	}

	@Test
	public void listsFilterByLettingAndDistance() throws Exception {
		RentOutListActivity out = open(RentOutListActivity.class, intent(RentOutListActivity.class, "type", "1"));
		// Row 0 is the refresh header, so row 1 holds the first offer.
		ListView listView = rows(out, 2);
		assertEquals("江南站单间合租", rowText(listView, 1, R.id.tv_rent_out_title));
		// nearby: the stored position is Beijing
		out.findViewById(R.id.rb_rent_list_near).performClick();
		// Sorted by distance from Beijing, the Guomao ad comes first.
		waitFor(() -> "国贸两室一厅整租".equals(rowText((ListView) out.findViewById(R.id.listview), 1, R.id.tv_rent_out_title)));
		// the condition button next to "publish": shared only
		ViewGroup more = (ViewGroup) out.findViewById(R.id.ll_base_top_more);
		more.findViewWithTag("condition").performClick();
		condition(2);
		listView = rows(out, 1);
		assertEquals("江南站单间合租", rowText(listView, 1, R.id.tv_rent_out_title));
		Intent row = click(out, listView, 1);
		// The shared-only filter leaves ad 2.
		assertEquals("2", row.getStringExtra("id"));
		assertEquals("0", row.getStringExtra("type"));

		RentInListActivity in = open(RentInListActivity.class, intent(RentInListActivity.class, "type", "1"));
		assertEquals("求合租江南区", rowText(rows(in, 2), 1, R.id.tv_rent_in_name));
		((ViewGroup) in.findViewById(R.id.ll_base_top_more)).findViewWithTag("condition").performClick();
		// Entry 1 on the wanted list leaves only the Haidian ad.
		condition(1);
		listView = rows(in, 1);
		assertEquals("求租海淀一居室", rowText(listView, 1, R.id.tv_rent_in_name));
		assertEquals("1", click(in, listView, 1).getStringExtra("type"));
		// in the delete mode ("0") a long press on the refresh header asks nothing, one on a row asks
		for (ListView own : new ListView[] { rows(open(RentOutListActivity.class, intent(RentOutListActivity.class, "type", "0")), 2),
				rows(open(RentInListActivity.class, intent(RentInListActivity.class, "type", "0")), 2) }) {
			// Position 0 is the refresh header, so the long press returns false. Position 1 is a
			// data row and returns true.
			assertFalse(own.getOnItemLongClickListener().onItemLongClick(own, null, 0, 0));
			assertTrue(own.getOnItemLongClickListener().onItemLongClick(own, null, 1, 1));
		}
		// Offers are seeded with rent_state "0" and wanted ads with "1", so each list gets its own
		// 20.
		reloadsFromPageOne(RentOutListActivity.class, "0");
		reloadsFromPageOne(RentInListActivity.class, "1");
	}

	@Test
	public void showsAnAdWithPhotosMapCallAndMessage() throws Exception {
		// Ad 1 is an offer, so it is opened with type "0".
		RentDetailsActivity activity = detail("1", "0");
		assertEquals("国贸两室一厅整租", text(activity, R.id.tv_title));
		assertEquals("租金：4500元/月", text(activity, R.id.tv_rental));
		assertEquals("押金：9000元", text(activity, R.id.tv_deposit));
		assertEquals("备注：拎包入住", text(activity, R.id.tv_memo));
		assertEquals("浏览13次", text(activity, R.id.tv_look_num));
		assertEquals("hanuser", text(activity, R.id.tv_user_name));
		assertEquals("中国北京北京市朝阳区建国路88号", text(activity, R.id.tv_address));
		assertEquals("地标：国贸", text(activity, R.id.tv_map));
		// Ad 1 has two photos in its pager.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
		WebView web = (WebView) activity.findViewById(R.id.webview);
		// The description HTML goes into the web view through loadDataWithBaseURL.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>南北通透，家电齐全。</p>"));

		activity.findViewById(R.id.tv_address).performClick();
		// The map receives the landmark's name and coordinates as string extras.
		Intent map = next(activity, MapActivity.class).getIntent();
		assertEquals("国贸", map.getStringExtra("name"));
		assertEquals("39.908", map.getStringExtra("lat"));
		assertEquals("116.460", map.getStringExtra("lng"));
		activity.findViewById(R.id.tv_tel).performClick();
		// The call opens the dialer with the owner's phone, 13800000001, and does not dial it.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
		activity.findViewById(R.id.tv_msg).performClick();
		assertEquals("smsto:13800000001", shadowOf(activity).getNextStartedActivity().getDataString());
		// a share through QQ is reported to the server
		logIn();
		Tencent.answer = 0;
		// share taps the share button found by tag and picks entry 2 of its menu.
		share(((ViewGroup) activity.findViewById(R.id.ll_base_top_more)).findViewWithTag("share"), 2);
		waitForToast(R.string.share_su);
		waitFor(() -> {
			// The rows are read under the ApiServer lock, so a report being written is not seen
			// half done.
			synchronized (ApiServer.class) {
				return ApiServer.rows("rent_shares", "rent_id", "1", "user_id", "1").size() == 1;
			}
		});

		// a wanted ad has no photo pager; an unknown ad shows "no data" and hides share and collect
		assertEquals(View.GONE, detail("3", "1").findViewById(R.id.fl_main_viewpager).getVisibility());
		// Opened with open, not detail, since an unknown ad never shows a title.
		RentDetailsActivity gone = open(RentDetailsActivity.class, intent(RentDetailsActivity.class, "id", "99", "type", "0"));
		waitFor(() -> text(gone, R.id.tv_loadding_error_tip).equals(gone.getString(R.string.hint_no_data)));
		// INVISIBLE rather than GONE, so the bar keeps its layout.
		assertEquals(View.INVISIBLE, gone.findViewById(R.id.ll_base_top_more).getVisibility());
	}

	@Test
	public void collectsAndUncollectsAnAd() throws Exception {
		logIn();
		// Both screens of ad 1 are open before any collect, so the second still offers to collect.
		RentDetailsActivity activity = detail("1", "0"), second = detail("1", "0");
		activity.findViewById(R.id.tv_base_top_more).performClick();
		waitForToast(R.string.collect_success);
		assertEquals(1, ApiServer.rows("rent_collects", "user_id", "1", "rent_id", "1").size());
		// the same ad again from a screen opened before
		second.findViewById(R.id.tv_base_top_more).performClick();
		// The server answers the repeat with collect_re and keeps a single row.
		waitForToast(R.string.collect_re);
		assertEquals(1, ApiServer.table("rent_collects").size());

		// On the screen that collected, the same button now asks to uncollect, and the positive
		// button confirms.
		activity.findViewById(R.id.tv_base_top_more).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast(R.string.delete_collect_su);
		assertTrue(ApiServer.table("rent_collects").isEmpty());
		// Uncollecting flags the collected offers list for reload.
		assertTrue(CollectRentOutActivity.is_update);
	}

	@Test
	public void collectNeedsAnAuditedLogin() throws Exception {
		RentDetailsActivity activity = detail("1", "0");
		// Without a login, the collect button opens the login screen.
		activity.findViewById(R.id.tv_base_top_more).performClick();
		next(activity, LoginActivity.class);
		// After logIn("1", "0") the tap is refused with audit_no_collect, and nothing is stored.
		logIn("1", "0");
		activity.findViewById(R.id.tv_base_top_more).performClick();
		waitForToast(R.string.audit_no_collect);
		assertTrue(ApiServer.table("rent_collects").isEmpty());
	}

	@Test
	public void publishesAHouseWithPhotos() throws Exception {
		logIn();
		ActivityController<RentOutListActivity> list = Robolectric.buildActivity(RentOutListActivity.class,
				intent(RentOutListActivity.class, "type", "1")).setup();
		// The list must be loaded before its publish button is tapped, so that pause and resume
		// can later show the new ad.
		rows(list.get(), 2);
		list.get().findViewById(R.id.tv_base_top_more).performClick();
		RentPublishActivity publish = next(list.get(), RentPublishActivity.class);
		fill(publish, "弘大附近一居室");
		type(publish, R.id.et_memo, "可养宠物");
		type(publish, R.id.et_deposit, "5000");
		publish.findViewById(R.id.tv_type).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_address)).performItemClick(null, 1, 1);
		assertEquals("合租", text(publish, R.id.tv_type));
		// Korea, then Seoul, Seoul city, Gangnam
		korea(publish);
		assertEquals("韩国", text(publish, R.id.tv_area_country));
		area(publish);
		assertEquals("首尔首尔市江南区", text(publish, R.id.tv_area_details));
		// the map: move the centre and confirm
		publish.findViewById(R.id.ll_map).performClick();
		MapActivity map = nextForResult(publish, MapActivity.class);
		// The bounds hold a single point, so the camera centres on it, and the confirm returns
		// 37.557 as the latitude.
		LatLngBounds to = new LatLngBounds.Builder().include(new LatLng(37.557, 126.924)).build();
		((MapView) map.findViewById(R.id.mv_map)).getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(to, 17));
		map.findViewById(R.id.ll_base_top_more).performClick();
		done(publish, map);
		AdapterView<?> photos = (AdapterView<?>) publish.findViewById(R.id.gv_image_add);
		// Item 0 of the photo grid starts the photo pick.
		photos.performItemClick(null, 0, 0);
		pickPhoto(publish);
		assertEquals(2, photos.getAdapter().getCount());
		// a screen recreated from its saved state (turned) shows the photo again
		Bundle state = new Bundle();
		publish.onSaveInstanceState(state);
		// setup(state) passes the saved bundle to the new screen's creation, as on a turn.
		RentPublishActivity turned = Robolectric.buildActivity(RentPublishActivity.class, publish.getIntent()).setup(state).get();
		assertEquals(2, ((AdapterView<?>) turned.findViewById(R.id.gv_image_add)).getAdapter().getCount());
		publish.findViewById(R.id.ll_base_top_more).performClick();
		// Publishing toasts publish_su and closes the screen.
		waitForToast(R.string.publish_su);
		assertTrue(publish.isFinishing());

		JSONObject rent = ApiServer.rows("rents", "rent_title", "弘大附近一居室").get(0);
		// The deposit typed, 5000, is stored as bond.
		assertEquals("5000", rent.getString("bond"));
		assertEquals("1", rent.getString("entire_state"));
		// 503 is the seed's id of the Gangnam district picked in area.
		assertEquals("503", rent.getString("district_id"));
		assertEquals("37.557", rent.getString("latitude"));
		// the list reloads on return and shows it first; its detail shows the photo and the text
		list.pause().resume();
		// The new ad is row 1 of 3, ahead of the two seed offers.
		ListView listView = rows(list.get(), 3);
		assertEquals("弘大附近一居室", rowText(listView, 1, R.id.tv_rent_out_title));
		assertEquals("韩国首尔首尔市江南区西桥洞12号", rowText(listView, 1, R.id.tv_rent_out_address));
		RentDetailsActivity detail = detail(click(list.get(), listView, 1).getStringExtra("id"), "0");
		assertEquals("备注：可养宠物", text(detail, R.id.tv_memo));
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("朝南 &lt;新装修&gt;"));
		// Opening the stored photo URL shows the upload is served back, not only listed.
		try (InputStream in = new URL(rent.getJSONArray("photos").getString(0)).openStream()) {
			assertEquals(0xFF, in.read());
		}
		// and in my listings
		MyhouseActivity house = open(MyhouseActivity.class, new Intent());
		// tv_hire opens the member's own offers.
		house.findViewById(R.id.tv_hire).performClick();
		assertEquals("弘大附近一居室", rowText(rows(next(house, MyRentOutActivity.class), 3), 1, R.id.tv_rent_out_title));
	}

	@Test
	public void publishChecksTheFirstEmptyFieldAndAPhoto() throws Exception {
		logIn();
		// Type "0" opens the offer form, the one that asks for a deposit and photos.
		RentPublishActivity publish = open(RentPublishActivity.class, intent(RentPublishActivity.class, "type", "0"));
		View send = publish.findViewById(R.id.ll_base_top_more);
		// Each tap reports the first empty field: title, rental, deposit, landmark, phone, then
		// city, province, address, details and photo.
		send.performClick();
		waitForToast(R.string.title_empty);
		type(publish, R.id.et_title, "整租");
		send.performClick();
		waitForToast(R.string.rental_empty);
		type(publish, R.id.et_rental, "100");
		send.performClick();
		waitForToast(R.string.bond_empty);
		type(publish, R.id.et_deposit, "100");
		send.performClick();
		waitForToast(R.string.sign_empty);
		type(publish, R.id.et_sign, "明洞");
		send.performClick();
		waitForToast(R.string.tel_empty);
		type(publish, R.id.et_tel, "010");
		// a new province whose city list is closed unpicked asks for the city
		publish.findViewById(R.id.tv_area_details).performClick();
		// Picking 上海 opens its city dialog. Cancelling that dialog leaves the province without a
		// city.
		pickRegion(null, "上海");
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.lv_address) != null);
		ShadowDialog.getLatestDialog().cancel();
		send.performClick();
		waitForToast(R.string.city_empty);
		// another country empties the area
		korea(publish);
		send.performClick();
		waitForToast(R.string.province_empty);
		area(publish);
		send.performClick();
		waitForToast(R.string.address_empty);
		typeText(publish, R.id.tv_address, "明洞1号");
		send.performClick();
		waitForToast(R.string.details_empty);
		typeText(publish, R.id.tv_details, "近地铁");
		send.performClick();
		waitForToast(R.string.image_yet);
		assertFalse(publish.isFinishing());
		// Nothing was published, and the table still holds its four seed ads.
		assertEquals(4, ApiServer.table("rents").size());
	}

	@Test
	public void publishesAWantedAd() throws Exception {
		logIn();
		ActivityController<RentInListActivity> list = Robolectric.buildActivity(RentInListActivity.class,
				intent(RentInListActivity.class, "type", "1")).setup();
		rows(list.get(), 2);
		list.get().findViewById(R.id.tv_base_top_more).performClick();
		RentPublishActivity publish = next(list.get(), RentPublishActivity.class);
		// The wanted form hides both deposit and photos.
		assertEquals(View.GONE, publish.findViewById(R.id.ll_deposit).getVisibility());
		assertEquals(View.GONE, publish.findViewById(R.id.gv_image_add).getVisibility());
		fill(publish, "求租弘大单间");
		publish.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.publish_su);
		JSONObject rent = ApiServer.rows("rents", "rent_title", "求租弘大单间").get(0);
		assertEquals("1", rent.getString("rent_state"));
		// With no deposit field, bond is stored as "0". rent_state "1" marks the ad as wanted.
		assertEquals("0", rent.getString("bond"));
		assertEquals("500", rent.getString("district_id"));
		// The flag makes the list reload on resume, where the new ad comes first.
		assertTrue(RentInListActivity.is_updata);
		list.pause().resume();
		assertEquals("求租弘大单间", rowText(rows(list.get(), 3), 1, R.id.tv_rent_in_name));
	}

	@Test
	public void publishNeedsAnAuditedLogin() throws Exception {
		RentOutListActivity activity = open(RentOutListActivity.class, intent(RentOutListActivity.class, "type", "1"));
		View publish = activity.findViewById(R.id.tv_base_top_more);
		// Without a login, the publish button opens the login screen.
		publish.performClick();
		next(activity, LoginActivity.class);
		logIn("1", "0");
		publish.performClick();
		waitForToast(R.string.audit_yet);
		// An unaudited member gets audit_yet, and no publish screen is started.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void myListingsFilterAndDelete() throws Exception {
		logIn();
		MyhouseActivity house = open(MyhouseActivity.class, new Intent());
		house.findViewById(R.id.tv_hire).performClick();
		MyRentOutActivity out = next(house, MyRentOutActivity.class);
		assertEquals("出租", text(out, R.id.tv_base_top_title));
		ListView listView = rows(out, 2);
		// swipeDelete exposes the delete on row 1, and confirm accepts it. Ad 2 then leaves both
		// the list and the server.
		swipeDelete(listView, 1);
		confirm();
		waitForToast(R.string.delete_su);
		listView = rows(out, 1);
		assertTrue(ApiServer.rows("rents", "rent_id", "2").isEmpty());
		assertEquals("1", click(out, listView, 1).getStringExtra("id"));

		house.findViewById(R.id.tv_to_hire).performClick();
		MyRentInActivity in = next(house, MyRentInActivity.class);
		rows(in, 2);
		// In my wanted list, the top-right button opens the condition window directly.
		in.findViewById(R.id.ll_base_top_more).performClick();
		condition(1);
		listView = rows(in, 1);
		assertEquals("求租海淀一居室", rowText(listView, 1, R.id.tv_rent_in_name));
		assertEquals("1", click(in, listView, 1).getStringExtra("type"));
		// all, then whole homes after load-more
		seed("0", 20);
		seed("1", 20);
		for (Activity a : new Activity[] { out, in }) {
			a.findViewById(R.id.ll_base_top_more).performClick();
			// Entry 0 shows all ads again before load-more and the whole-homes pick.
			condition(0);
			wholeAfterMore(a, a.findViewById(R.id.ll_base_top_more));
		}
		// two rows deleted in quick succession go, and the row after them stays
		int[] titles = { R.id.tv_rent_out_title, R.id.tv_rent_in_name };
		for (int i = 0; i < 2; i++) {
			Activity a = i == 0 ? out : in;
			a.findViewById(R.id.ll_base_top_more).performClick();
			// Back to all, for a full page of 20 to delete from.
			condition(0);
			// deleteTwoRowsQuickly deletes two rows, confirming each, and checks that the row
			// after them stays.
			deleteTwoRowsQuickly(rows(a, 20), titles[i], TestSupport::confirm, R.string.delete_su);
		}
	}

	@Test
	public void myCollectedListings() throws Exception {
		logIn();
		// Collecting ad 1 gives the collected offers list one row.
		detail("1", "0").findViewById(R.id.tv_base_top_more).performClick();
		waitForToast(R.string.collect_success);
		CollectRentActivity hub = open(CollectRentActivity.class, new Intent());
		// tv_collect_hospital opens the collected offers and tv_collect_item the collected wanted
		// ads.
		hub.findViewById(R.id.tv_collect_hospital).performClick();
		CollectRentOutActivity out = next(hub, CollectRentOutActivity.class);
		ListView listView = rows(out, 1);
		assertEquals("国贸两室一厅整租", rowText(listView, 1, R.id.tv_rent_out_title));
		assertEquals("1", click(out, listView, 1).getStringExtra("id"));
		// Uncollecting the only row empties the table, and the list then shows hint_no_data.
		swipeDelete(listView, 1);
		confirm();
		waitForToast(R.string.delete_collect_su);
		assertTrue(ApiServer.table("rent_collects").isEmpty());
		waitFor(() -> text(out, R.id.tv_loadding_error_tip).equals(out.getString(R.string.hint_no_data)));

		hub.findViewById(R.id.tv_collect_item).performClick();
		CollectRentInActivity in = next(hub, CollectRentInActivity.class);
		// Nothing wanted is collected, so this list opens empty.
		waitFor(() -> text(in, R.id.tv_loadding_error_tip).equals(in.getString(R.string.hint_no_data)));
		// Ad 1 is an offer and ad 3 a wanted ad, so each list gets 21 collects of its own kind.
		collectsReload(CollectRentOutActivity.class, "1");
		collectsReload(CollectRentInActivity.class, "3");

		// two rows deleted in quick succession go, and the row after them stays
		ApiServer.table("rent_collects").clear();
		for (int i = 0; i < 6; i++) {
			String id = ApiServer.add("rents", "rent_id", ApiServer.obj("rent_state", String.valueOf(i % 2), "entire_state", "1", "user_id", "1", "rent_title", "合租" + i));
			ApiServer.add("rent_collects", "collect_id", ApiServer.obj("user_id", "1", "rent_id", id));
		}
		hub.findViewById(R.id.tv_collect_item).performClick();
		// Each collect list is reopened from the hub so it loads the new collects.
		deleteTwoRowsQuickly(rows(next(hub, CollectRentInActivity.class), 3), R.id.tv_rent_in_name, TestSupport::confirm, R.string.delete_collect_su);
		hub.findViewById(R.id.tv_collect_hospital).performClick();
		deleteTwoRowsQuickly(rows(next(hub, CollectRentOutActivity.class), 3), R.id.tv_rent_out_title, TestSupport::confirm, R.string.delete_collect_su);
	}
}
