/*
 * Shows two entries for the user's housing listings: one opens MyRentOutActivity and the other
 * opens MyRentInActivity. Both pass the stored user_id as id, a matching title and menu set to
 * true, so the two list screens are launched the same way.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 我的房屋
 * 
 */
public class MyhouseActivity extends BaseActivity implements View.OnClickListener {

	private TextView hireTextView;
	private TextView toHireTextView;
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_my_house, null);
		hireTextView = (TextView) view.findViewById(R.id.tv_hire);
		toHireTextView = (TextView) view.findViewById(R.id.tv_to_hire);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setBackgroundColor(context.getResources().getColor(R.color.my_house_top_bg));
		titleBaseTextView.setText(R.string.my_house);
	}

	@Override
	protected void initListeners() {
		hireTextView.setOnClickListener(this);
		toHireTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hire:
			Intent intent = new Intent();
			// The id is read from stored user info at click time, not cached when the screen
			// opens.
			intent.putExtra("id",UserInfoUtils.getUserInfo(context, "user_id"));
			intent.setClass(context, MyRentOutActivity.class);
			intent.putExtra("title", getString(R.string.rent_out));
			intent.putExtra("menu", true);
			startActivity(intent);
			break;
		case R.id.tv_to_hire:
			Intent intent2 = new Intent();
			intent2.putExtra("id",UserInfoUtils.getUserInfo(context, "user_id"));
			intent2.setClass(context, MyRentInActivity.class);
			intent2.putExtra("title", getString(R.string.rent_in));
			intent2.putExtra("menu", true);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

}
