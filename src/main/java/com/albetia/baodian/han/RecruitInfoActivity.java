/*
 * Edits one free-text recruitment field, chosen by the "type" extra, and hands the trimmed text
 * back to the caller. The four types are miaoshu, fuli, address_details and position_details, and
 * each sets its own hint, label and title. An existing "recruit_info" value fills the field;
 * otherwise a type-specific hint is shown. Tapping back returns the text under "info" with result
 * code 1 to 4 by type, then finishes.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 招聘信息详情编辑
 * 
 */
public class RecruitInfoActivity extends BaseActivity implements View.OnClickListener {
	private EditText recruitEditText;
	private TextView recruitInfoTextView;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_recruit_info, null);
		recruitEditText = (EditText) getView(view, R.id.et_recruit_info);
		recruitInfoTextView = (TextView) getView(view, R.id.tv_recruit_info);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		// Sizes the top bar to the full screen width and the fixed height_base_top dimension, and
		// applies this screen's top bar color.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setBackgroundColor(context.getResources().getColor(R.color.my_job_top_bg));
		// The "type" extra must be present, since equals is called on it. An unknown type matches
		// no branch, so the field, label and title keep their layout defaults.
		if (getIntent().getStringExtra("type").equals("miaoshu")) {
			// Both a missing and an empty "recruit_info" show the hint instead of text.
			if (TextUtils.isEmpty(getIntent().getStringExtra("recruit_info"))) {
				recruitEditText.setHint(R.string.p_hint_miaoshu);
			} else {
				recruitEditText.setText(getIntent().getStringExtra("recruit_info"));
			}
			recruitInfoTextView.setText(R.string.p_miaoshu);
			titleBaseTextView.setText(R.string.position_descrit);
		} else if (getIntent().getStringExtra("type").equals("fuli")) {
			if (TextUtils.isEmpty(getIntent().getStringExtra("recruit_info"))) {
				recruitEditText.setHint(R.string.p_hint_fuli);
			} else {
				recruitEditText.setText(getIntent().getStringExtra("recruit_info"));
			}
			recruitInfoTextView.setText(R.string.p_fuli);
			titleBaseTextView.setText(R.string.fuli);
		} else if (getIntent().getStringExtra("type").equals("address_details")) {
			if (TextUtils.isEmpty(getIntent().getStringExtra("recruit_info"))) {
				recruitEditText.setHint(R.string.input_address);
			} else {
				recruitEditText.setText(getIntent().getStringExtra("recruit_info"));
			}
			recruitInfoTextView.setText(R.string.rent_publish_address);
			titleBaseTextView.setText(R.string.rent_publish_address);
		} else if (getIntent().getStringExtra("type").equals("position_details")) {
			if (TextUtils.isEmpty(getIntent().getStringExtra("recruit_info"))) {
				recruitEditText.setHint(R.string.input_position_details);
			} else {
				recruitEditText.setText(getIntent().getStringExtra("recruit_info"));
			}
			recruitInfoTextView.setText(R.string.p_detail_post);
			titleBaseTextView.setText(R.string.p_detail_post);
		}
	}

	@Override
	protected void initListeners() {
		// Only the back control is wired, so leaving by this path is the only way to send the text
		// back.
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			Intent intent = new Intent();
			// Surrounding spaces are dropped: "  Shanghai " comes back as "Shanghai".
			intent.putExtra("info", recruitEditText.getText().toString().trim());
			// For an unknown type no setResult call is made, so the caller gets the default
			// RESULT_CANCELED with no data.
			if (getIntent().getStringExtra("type").equals("miaoshu")) {
				setResult(1, intent);
			} else if (getIntent().getStringExtra("type").equals("fuli")) {
				setResult(2, intent);
			} else if (getIntent().getStringExtra("type").equals("address_details")) {
				setResult(3, intent);
			} else if (getIntent().getStringExtra("type").equals("position_details")) {
				setResult(4, intent);
			}
			finish();
			break;
		}
	}
}
