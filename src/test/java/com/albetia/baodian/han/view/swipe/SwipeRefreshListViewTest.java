/*
 * Drives a swipe-menu list with synthetic touch sequences under Robolectric. It checks three
 * things: a left swipe opens a row's menu, a tap on that menu reports the data index, and a tap on
 * the row's content still fires a normal item click. The listener fields start at -1, so a
 * callback that never fires fails the equality checks. The touch helper always targets the third
 * child and idles the main looper afterwards, so scroll and close animations have finished before
 * anything is asserted.
 */
package com.albetia.baodian.han.view.swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshListViewTest {
	private SwipeRefreshListView listView;
	private int menuPosition = -1;
	private int menuIndex = -1;
	private int itemPosition = -1;

	private void touch(float... xs) {
		// xs: finger x positions at the row's centre line: down, moves..., up
		View row = listView.getChildAt(2);
		// Using the row's vertical centre keeps every event inside the row whatever its height.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			// The first x is the down, the last is the up and any between are moves, so two equal
			// values make a plain tap.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share downTime t and are 10 ms apart, so the list reads them as one
			// gesture.
			listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], y, 0));
		}
		// Idling for a second lets posted scroll or close animations run to the end, so getScrollX
		// is not read mid-animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void menuClickGetsDataIndexAndRowsStillClick() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new SwipeRefreshListView(activity);
		listView.setMenuCreator(menu -> {
			SwipeMenuItem item = new SwipeMenuItem(activity);
			item.setBackground(new ColorDrawable(Color.RED));
			item.setWidth(90);
			item.setTitle(android.R.string.cancel);
			item.setTitleSize(18);
			item.setTitleColor(Color.WHITE);
			menu.addMenuItem(item);
		});
		listView.setOnMenuItemClickListener((position, menu, index) -> {
			menuPosition = position;
			menuIndex = index;
			return false;
		});
		listView.setOnItemClickListener((parent, view, position, id) -> itemPosition = position);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		activity.setContentView(listView);
		shadowOf(Looper.getMainLooper()).idle();
		// The width is read only after setContentView and idle() have run a layout pass; before
		// that it would be 0.
		int w = listView.getWidth();
		View row = listView.getChildAt(2);

		// Child 2 is data row 1 (child 0 is the refresh header). A left swipe opens its menu.
		touch(w - 20, w - 60, w - 120, w - 200, w - 200);
		// 90 equals the width given to the single menu item, so the row is scrolled exactly far
		// enough to show the whole menu.
		assertEquals(90, row.getScrollX());

		// With the menu open in the rightmost 90 px (w-90 to w), x = w-45 lands in the middle of
		// menu item 0.
		touch(w - 45, w - 45);
		assertEquals(1, menuPosition);
		assertEquals(0, menuIndex);
		// The listener returned false, so the menu closed
		assertEquals(0, row.getScrollX());

		// A tap on the row's content is a normal item click, at the list position
		touch(20, 20);
		// The item click gets 2 while the menu click got 1 for the same row, because the item
		// position counts the header.
		assertEquals(2, itemPosition);
	}
}
