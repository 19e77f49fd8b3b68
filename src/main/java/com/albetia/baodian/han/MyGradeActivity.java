/*
 * Shows a title and a message passed in the starting Intent as "title" and "msg", under a
 * full-width top bar with the account background colour.
 */
package com.albetia.baodian.han;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 我的等级
 * 
 * 
 */
public class MyGradeActivity extends BaseActivity {

	private TextView textView;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_my_grade, null);
		textView = (TextView) view.findViewById(R.id.tv_grade);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		String title = getIntent().getStringExtra("title");
		titleBaseTextView.setText(title);
		String msg = getIntent().getStringExtra("msg");
		textView.setText(msg);

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setBackgroundResource(R.color.my_account_top_bg);
	}

	/**
	 * Nothing on this screen responds to input.
	 */
	@Override
	protected void initListeners() {

	}

}
