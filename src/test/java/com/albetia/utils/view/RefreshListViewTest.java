/*
 * Drives pull-to-refresh on RefreshListView with synthetic vertical drags. A long drag at the top
 * fires the refresh listener once and switches the header title to the refreshing text. Further
 * pulls are ignored until onRefreshComplete, which resets the title, hides the loading icon and
 * pushes the header back up with negative top padding. setFirstVisibleItem(2) makes the list act
 * as if scrolled away from the top, so no pull is honoured there. Each test gets a fresh activity
 * and list from setUp.
 */
package com.albetia.utils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.albetia.baodian.han.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {
	private Activity activity;
	private RefreshListView listView;
	private int refreshCount;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new RefreshListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		listView.setOnRefreshListener(() -> refreshCount++);
		activity.setContentView(listView);
		// Idling runs layout first, so the header is measured before the first drag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the finger down by distance px in steps, then lifts it. */
	private void pull(float distance) {
		long t = SystemClock.uptimeMillis();
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, each a tenth of the distance further; for pull(600) y runs 70, 130 up to
			// 610, a gradual drag rather than one jump.
			listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + distance * i / 10, 0));
		}
		// The lift is at the final y, 10 ms after the last move.
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
		// Lets the header animations posted on lift run before the title and padding are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.refreshing_header_htv_title)).getText().toString();
	}

	@Test
	public void pullPastHeaderAtTopRefreshesOnceAndCompleteHidesHeader() {
		// A short pull springs back without refreshing
		pull(30);
		assertEquals(0, refreshCount);
		assertEquals(activity.getString(R.string.pull_refresh), title());

		pull(600);
		// A 600 px drag from the top is far enough past the header height to trigger a refresh,
		// and it fires exactly once.
		assertEquals(1, refreshCount);
		assertEquals(activity.getString(R.string.refresh_ing), title());
		// While refreshing, another pull does not start a second refresh
		pull(600);
		assertEquals(1, refreshCount);

		listView.onRefreshComplete();
		assertEquals(activity.getString(R.string.pull_refresh), title());
		assertEquals(View.GONE, activity.findViewById(R.id.refreshing_header_iv_loading).getVisibility());
		// Negative top padding means the header is moved up out of view above the list.
		assertTrue(activity.findViewById(R.id.refreshing_header_layout_container).getPaddingTop() < 0);
	}

	@Test
	public void noPullWhenFirstVisibleItemIsNotZero() {
		// Marks the list as scrolled away from its first item, so the same 600 px drag must not
		// count as a pull.
		listView.setFirstVisibleItem(2);
		pull(600);
		assertEquals(0, refreshCount);
		assertEquals(activity.getString(R.string.pull_refresh), title());
	}
}
