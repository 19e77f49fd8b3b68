/*
 * Lists five collection categories inside BaseActivity's top bar and container, and opens a
 * separate list activity for each one. initView inflates and binds the entries, initValues styles
 * the top bar and sets the title, and initListeners sends all five taps to onClick, which picks
 * the target activity and its extras.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 我的收藏页面
 * 
 */
public class MyCollectActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView infoTextView, hotelTextView, workTextView,
			plasticTextView, rentTextView;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_my_collect, null);
		infoTextView = (TextView) view.findViewById(R.id.tv_my_info);
		hotelTextView = (TextView) view.findViewById(R.id.tv_my_hotel);
		workTextView = (TextView) view.findViewById(R.id.tv_my_work);
		plasticTextView = (TextView) view.findViewById(R.id.tv_my_plastic);
		// Bound through BaseActivity's getView helper, while the other four use findViewById.
		rentTextView = (TextView) getView(view, R.id.tv_my_rent);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		// The top bar gets the full screen width and the height_base_top dimension, then the light
		// blue info color as its background.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setBackgroundColor(context.getResources().getColor(
				R.color.info_text_color_light_blue));
		titleBaseTextView.setText(R.string.my_collect);
	}

	@Override
	protected void initListeners() {
		infoTextView.setOnClickListener(this);
		hotelTextView.setOnClickListener(this);
		workTextView.setOnClickListener(this);
		plasticTextView.setOnClickListener(this);
		rentTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The extras vary by entry: info and hotel pass a title and menu=true, work passes only
		// menu=true, and plastic and rent pass no extras.
		switch (v.getId()) {
		case R.id.tv_my_info:// 弹出菜单，选择进入哪一类的收藏
			intent = new Intent(this, InfoCollectListActivity.class);
			intent.putExtra("menu", true);
			intent.putExtra("title", getString(R.string.collect_info));
			startActivity(intent);
			break;
		case R.id.tv_my_hotel:
			intent = new Intent(this, HotelCollectListActivity.class);
			intent.putExtra("title", getString(R.string.collect_hotel));
			intent.putExtra("menu", true);
			startActivity(intent);
			break;
		case R.id.tv_my_work:
			intent = new Intent(this, RecruitCollectListActivity.class);
			intent.putExtra("menu", true);
			startActivity(intent);
			break;
		case R.id.tv_my_plastic:
			intent = new Intent(this, CollectPlasticActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_my_rent:
			intent = new Intent(this, CollectRentActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
