/*
 * Takes one line of text from the user, an address when the "type" extra is "0" and details
 * otherwise, and hands it back to the calling screen. Tapping the top-bar finish area checks that
 * the text isn't empty, then returns it as the "text" extra with result code 100 and closes.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 租房发布填写地址页面
 */
public class RentPublishAddressActivity extends BaseDataActivity implements
		View.OnClickListener {

	private EditText nameEditText;

	private String type = "";

	@Override
	protected void initView() {
		View view = View.inflate(context,
				R.layout.activity_rent_address_details, null);
		nameEditText = (EditText) getView(view, R.id.et_name);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
		// Nothing is loaded, so the content is shown at once.
		onFirstLoadSuccess();
	}

	@Override
	protected void initValues() {
		// The caller must pass "type"; "0" picks the address title and hint, and any other value
		// picks details.
		type = getIntent().getStringExtra("type");
		if (type.equals("0")) {
			titleBaseTextView.setText(R.string.rent_publish_address);
			nameEditText.setHint(R.string.input_address);
		} else {
			titleBaseTextView.setText(R.string.rent_publish_details);
			nameEditText.setHint(R.string.input_details);
		}
		moreBaseTextView.setText(R.string.finish);
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0,
				DensityUtils.dip2px(context, 10), 0);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_ll_more_green);
		topBaseLayout.setBackgroundResource(R.color.rent_top_bg_green);
	}

	@Override
	protected void initListeners() {
		// The whole top-bar area takes clicks, matched in onClick by its id ll_base_top_more.
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			// Empty input shows the toast for the current type and keeps the screen open.
			if (TextUtils.isEmpty(nameEditText.getText().toString())) {
				if (type.equals("0")) {
					TipUtils.showToast(context, R.string.address_empty);
				} else {
					TipUtils.showToast(context, R.string.details_empty);
				}
			} else {
				Log.i("xiao", "onClick==");
				Intent intent = new Intent(this, RentPublishActivity.class);
				intent.putExtra("text", nameEditText.getText().toString());
				// The caller reads result code 100 and the "text" extra.
				setResult(100, intent);
				finish();
			}
			break;
		}
	}

}
