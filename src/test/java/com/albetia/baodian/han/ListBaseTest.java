/*
 * Checks the paging rules of BaseListViewActivity through PagedActivity, whose pages and answer
 * code come from static fields the test sets before each open. Each call to getDataList records
 * the page index asked for and copies answerCode into the base class's code field, which decides
 * between rows, the error view and the no-data tip. The tests drive onScroll and
 * onScrollStateChanged by hand to stand at the list's end, then wait for the next page and check
 * which pages were asked for and what the footer and tip show.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules of BaseListViewActivity, through a list whose pages the test hands out. */
@RunWith(RobolectricTestRunner.class)
public class ListBaseTest {

	/**
	 * Pages are static because Robolectric constructs the activity; the test can only reach them
	 * before open.
	 */
	public static class PagedActivity extends BaseListViewActivity<String> {
		/** page i (1-based) is pages.get(i - 1), null past the end; every page answers answerCode */
		static List<List<String>> pages;
		static int answerCode;
		/**
		 * A copy-on-write list, since pages may be recorded on a loading thread while the test
		 * thread reads it.
		 */
		final List<Integer> asked = new CopyOnWriteArrayList<Integer>();

		@Override
		protected List<String> getDataList(int pageIndex) {
			asked.add(pageIndex);
			// Setting the base class's code on every page lets a test choose success or failure
			// for the whole load.
			code = answerCode;
			// With two pages, index 1 or 2 returns a page and index 3 returns null.
			return pageIndex <= pages.size() ? pages.get(pageIndex - 1) : null;
		}

		@Override
		protected SimpleBaseAdapter<String> instanceAdapter(List<String> list) {
			return new SimpleBaseAdapter<String>(context, list) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Each row is a plain TextView holding its string.
					TextView textView = new TextView(context);
					textView.setText(getItem(position));
					return textView;
				}
			};
		}
	}

	@Before
	public void setUp() {
		// answerCode is static and one test changes it, so it goes back to 100 before every test.
		PagedActivity.answerCode = 100;
	}

	private static List<String> rows(int n) {
		// A mutable list of n "row" strings; rows(20) is a full page and rows(5) a short one.
		return new ArrayList<String>(Collections.nCopies(n, "row"));
	}

	private static PagedActivity open(Intent intent) {
		return Robolectric.buildActivity(PagedActivity.class, intent).setup().get();
	}

	private static String tip(PagedActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_loadding_error_tip)).getText().toString();
	}

	@Test
	public void firstPageLoadsFromInitValuesAndAFullPageAsksForTheNext() throws Exception {
		PagedActivity.pages = Arrays.asList(rows(20), rows(5));
		PagedActivity activity = open(new Intent());
		waitFor(() -> activity.list != null && activity.list.size() == 20);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_base_container).getVisibility());
		// After a full first page of 20 the list shows one footer for the next page.
		assertEquals(1, activity.listView.getFooterViewsCount());

		// every data row in view (first 2 + 20 visible - header - footer) and scrolling stopped
		ListView listView = activity.listView;
		// First visible 2 plus 20 visible equals the total of 22, so the list stands at its end.
		activity.onScroll(listView, 2, 20, 22);
		activity.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> activity.list.size() == 25);
		assertEquals(Arrays.asList(1, 2), activity.asked);
		// Page 2 held only 5 rows, so the footer is removed.
		assertEquals(0, activity.listView.getFooterViewsCount());

		// a short page asks for no more
		activity.onScroll(listView, 0, 7, 7);
		activity.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		// The stop at the end after a short page asks for no third page.
		assertEquals(2, activity.asked.size());
	}

	@Test
	public void noConnectionShowsTheErrorViewAndAnEmptyFirstPageTheNoDataView() throws Exception {
		PagedActivity.pages = Arrays.asList(rows(3));
		// With answerCode 100001 the first load shows the error tip and hides the list container.
		PagedActivity.answerCode = 100001;
		PagedActivity failed = open(new Intent());
		waitFor(() -> failed.getString(R.string.loadding_error_tip).equals(tip(failed)));
		assertEquals(View.GONE, failed.findViewById(R.id.ll_base_container).getVisibility());

		PagedActivity.pages = Arrays.asList(rows(0));
		PagedActivity.answerCode = 100;
		PagedActivity empty = open(new Intent());
		// A first page with no rows shows the no-data tip and leaves the list empty.
		waitFor(() -> empty.getString(R.string.hint_no_data).equals(tip(empty)));
		assertEquals(0, empty.list.size());
	}

	@Test
	public void menuExtraInstallsTheDeleteItemAndTitleExtraSetsTheTitle() throws Exception {
		PagedActivity.pages = Arrays.asList(rows(3));
		// The menu extra adds a delete item to each row and the title extra sets the top title.
		PagedActivity activity = open(new Intent().putExtra("menu", true).putExtra("title", "我的收藏"));
		waitFor(() -> activity.list != null);
		assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.tv_base_top_title)).getText().toString());
		// position 1 is the first data row (0 is the refresh header)
		ViewGroup row = (ViewGroup) activity.listView.getAdapter().getView(1, null, activity.listView);
		assertEquals(2, row.getChildCount());
		assertEquals(activity.getString(R.string.del), ((TextView) row.getChildAt(1)).getText().toString());

		PagedActivity plain = open(new Intent());
		waitFor(() -> plain.list != null);
		ViewGroup plainRow = (ViewGroup) plain.listView.getAdapter().getView(1, null, plain.listView);
		// Without the menu extra a row has only its own view.
		assertEquals(1, plainRow.getChildCount());
	}
}
