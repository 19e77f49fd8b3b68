/*
 * Checks that SelectCircleView adds one RadioButton child per page and checks the first, that
 * setSelected moves the single check, and that removeAllButtons followed by addRadioButtons
 * rebuilds from zero rather than appending.
 */
package com.albetia.utils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectCircleViewTest {

	private boolean checked(SelectCircleView view, int i) {
		return ((RadioButton) view.getChildAt(i)).isChecked();
	}

	@Test
	public void dotsFollowThePageAndReloadDoesNotPileUp() {
		// Built with the application context alone; no activity or layout is needed.
		SelectCircleView view = new SelectCircleView(RuntimeEnvironment.getApplication());
		view.addRadioButtons(3);
		assertEquals(3, view.getChildCount());
		assertTrue(checked(view, 0));

		view.setSelected(2);
		assertTrue(checked(view, 2));
		assertFalse(checked(view, 0));

		view.removeAllButtons();
		view.addRadioButtons(2);
		// Two children, not five, shows removeAllButtons cleared the earlier three.
		assertEquals(2, view.getChildCount());
		// The rebuilt set again starts with the first dot checked, not the old selection.
		assertTrue(checked(view, 0));
		assertFalse(checked(view, 1));
	}
}
