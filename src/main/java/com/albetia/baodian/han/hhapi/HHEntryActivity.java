/*
 * Receives share results from the HH API. Each incoming intent, whether it arrives at creation or
 * through onNewIntent when the activity is reused, goes to api.handleIntent with this activity as
 * the handler. onResq turns the result code into a toast and then closes the activity.
 */
package com.albetia.baodian.han.hhapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.albetia.baodian.han.R;
import com.albetia.hxhk.model.base.HHBaseReq;
import com.albetia.hxhk.model.base.HHBaseResq;
import com.albetia.hxhk.openapi.HHAPIFactory;
import com.albetia.hxhk.openapi.imp.HHAPI;
import com.albetia.hxhk.openapi.imp.HHAPIEventHandler;
import com.albetia.hxhk.utils.HHLogUtils;
import com.albetia.utils.tools.TipUtils;

public class HHEntryActivity extends Activity implements HHAPIEventHandler {
	private HHAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HHLogUtils.i("xiao", "onCreate==");
		api = HHAPIFactory.createHHAPI(this, "YOUR_HH_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		HHLogUtils.i("xiao", "onNewIntent==");
		// setIntent keeps getIntent() pointing at the newest intent rather than the one that first
		// created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(HHBaseReq req) {

	}

	@Override
	public void onResq(HHBaseResq resp) {
		// Code -2 shows share_cancel, code 100 shows share_su, and every other code shows
		// share_fa.
		switch (resp.errCode) {
		case -2:
			TipUtils.showToast(this, R.string.share_cancel);
			break;
		case 100:
			TipUtils.showToast(this, R.string.share_su);
			break;

		default:
			TipUtils.showToast(this, R.string.share_fa);
			break;
		}
		// Finishing after every response means the activity never stays on screen once a result is
		// handled.
		finish();
	}

}
