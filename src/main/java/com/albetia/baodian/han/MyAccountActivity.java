/*
 * Shows the account screen inside BaseActivity's top bar and container. initView inflates the
 * layout and binds three entries, initValues sizes and colors the top bar and sets the title, and
 * initListeners sends their taps to onClick. Each entry opens AboutUsActivity with a title, mark 2
 * and an id string.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 我的账户界面
 * 
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	private TextView gradeTextView, integralTextView, blanceTextView;

	@Override
	protected void initView() {
		// Inflated without a parent, then attached to containerBaseLayout so that it sits under
		// the shared top bar.
		View view = View.inflate(context, R.layout.activity_my_account, null);
		gradeTextView = (TextView) view.findViewById(R.id.tv_grade);
		integralTextView = (TextView) view.findViewById(R.id.tv_integral);
		blanceTextView = (TextView) view.findViewById(R.id.tv_balance);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		// Replaces the top bar's layout params: full screen width by the height_base_top
		// dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.account);
		topBaseLayout.setBackgroundResource(R.color.my_account_top_bg);
	}

	@Override
	protected void initListeners() {
		gradeTextView.setOnClickListener(this);
		integralTextView.setOnClickListener(this);
		blanceTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The entries differ only in title and id: grade sends "2", integral "1" and balance "0".
		// Balance sets its target through setClass, which opens the same activity as the
		// constructor form.
		switch (v.getId()) {
		case R.id.tv_grade:
			intent = new Intent(context, AboutUsActivity.class);
			intent.putExtra("title", getString(R.string.my_grade));
			intent.putExtra("mark", 2);
			intent.putExtra("id", "2");
			startActivity(intent);
			break;
		case R.id.tv_integral:
			intent = new Intent(context, AboutUsActivity.class);
			intent.putExtra("title", getString(R.string.my_integral));
			intent.putExtra("mark", 2);
			intent.putExtra("id", "1");
			startActivity(intent);
			break;
		case R.id.tv_balance:
			intent = new Intent();
			intent.putExtra("title", getString(R.string.my_balance));
			intent.putExtra("mark", 2);
			intent.putExtra("id", "0");
			intent.setClass(context, AboutUsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
