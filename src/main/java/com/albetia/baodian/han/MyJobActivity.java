/*
 * Shows the job section's personal-center screen with two entries: the recruitment entry opens
 * WorkActivity and the résumé entry opens JobWantActivity. initView must run before initListeners,
 * because the listeners are attached to the two text views that initView looks up.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 功 能： 招工-个人中心页面<br/>
 * 类 名：MyJobActivity.java<br/>
 * 包 名：com.albetia.baodian.han
 * 
 */
public class MyJobActivity extends BaseActivity implements View.OnClickListener {
	private TextView recurimenTextView,resumTextView;//招聘\简历
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_my_job, null);
		recurimenTextView = getView(view, R.id.tv_recuriment);
		resumTextView = getView(view, R.id.tv_resume);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		// The top bar is sized to the full screen width and to the height_base_top dimension in
		// pixels.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setBackgroundColor(context.getResources().getColor(R.color.my_job_top_bg));
		titleBaseTextView.setText(R.string.my_job);
	}
	
	@Override
	protected void initListeners() {
		recurimenTextView.setOnClickListener(this);
		resumTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recuriment://我发布的招聘
			Intent intent = new Intent(this,WorkActivity.class);
			// Only this entry sets the boolean from extra; JobWantActivity gets an intent with no
			// extras.
			intent.putExtra("from", true);
			startActivity(intent);
			break;
		case R.id.tv_resume://我发布的求职
			Intent want_intent = new Intent(this,JobWantActivity.class);
			startActivity(want_intent);
			break;
		}
	}

}
