package com.albetia.baodian.han;

import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Keeps the windows that a test leaves open from laying themselves out while Robolectric builds the next test's
 * environment: a TextView's layout then asks for the application, which does not exist yet, and the next test fails.
 * Each such window is marked as having a layout pending, so it never schedules another one.
 */
public class QuietBetweenTests implements TestEnvironmentLifecyclePlugin {

	/** The window manager of the test that runs now. */
	private static WindowManagerGlobal windows;

	@Override
	public void onSetupApplicationState() {
		if (windows != null) {
			for (String name : windows.getViewRootNames()) {
				View root = windows.getRootView(name);
				if (root != null && root.getViewRootImpl() != null) {
					ReflectionHelpers.setField(root.getViewRootImpl(), "mTraversalScheduled", true);
				}
			}
		}
		windows = WindowManagerGlobal.getInstance();
	}
}
