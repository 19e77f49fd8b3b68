/*
 * Checks the three-state screen of BaseDataActivity. After setup the loading view is shown and the
 * container and error views are hidden. onFirstLoadSuccess swaps in the container.
 * onFirstLoadDataFailed shows the error view, and a tap on it calls onLoad and returns to loading.
 * onFirstLoadNoData replaces the error text and makes the tap do nothing. DataActivity leaves the
 * init hooks empty so that only the base class shapes the views.
 */
package com.albetia.utils.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.albetia.baodian.han.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDataActivityTest {

	public static class DataActivity extends BaseDataActivity {
		/**
		 * Counts onLoad runs; it is still 0 after setup, so creating the activity does not call
		 * onLoad.
		 */
		int loads;

		@Override
		protected void initView() {
		}

		@Override
		protected void initValues() {
		}

		@Override
		protected void initListeners() {
		}

		@Override
		protected void onLoad() {
			// super runs first so the base class can switch the views before the count is taken.
			super.onLoad();
			loads++;
		}
	}

	private DataActivity activity;

	@Before
	public void setUp() {
		// setup() runs create, start and resume, so the base layout is inflated before each test.
		activity = Robolectric.buildActivity(DataActivity.class).setup().get();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private String errorText() {
		return ((TextView) activity.findViewById(R.id.tv_loadding_error_tip)).getText().toString();
	}

	@Test
	public void startsLoadingAndSuccessShowsContainer() {
		assertEquals(View.VISIBLE, visibility(R.id.ll_loadding));
		assertEquals(View.GONE, visibility(R.id.ll_loadding_error));
		assertEquals(View.GONE, visibility(R.id.ll_base_container));
		activity.onFirstLoadSuccess();
		assertEquals(View.GONE, visibility(R.id.ll_loadding));
		assertEquals(View.VISIBLE, visibility(R.id.ll_base_container));
	}

	@Test
	public void failureShowsErrorAndTapReloads() {
		activity.onFirstLoadDataFailed();
		assertEquals(View.GONE, visibility(R.id.ll_loadding));
		assertEquals(View.VISIBLE, visibility(R.id.ll_loadding_error));
		assertEquals(activity.getString(R.string.loadding_error_tip), errorText());
		activity.findViewById(R.id.ll_loadding_error).performClick();
		assertEquals(1, activity.loads);
		assertEquals(View.VISIBLE, visibility(R.id.ll_loadding));
		assertEquals(View.GONE, visibility(R.id.ll_loadding_error));
		assertEquals(View.GONE, visibility(R.id.ll_base_container));
	}

	@Test
	public void noDataShowsTextWithoutRetry() {
		activity.onFirstLoadDataFailed();
		// Called after a failure so the error view is already visible and only its text and tap
		// behaviour change.
		activity.onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);
		assertEquals(View.VISIBLE, visibility(R.id.ll_loadding_error));
		assertEquals(activity.getString(R.string.hint_no_data), errorText());
		activity.findViewById(R.id.ll_loadding_error).performClick();
		// The no-data state's tap does not reload, and the error view stays on screen.
		assertEquals(0, activity.loads);
		assertEquals(View.VISIBLE, visibility(R.id.ll_loadding_error));
	}
}
