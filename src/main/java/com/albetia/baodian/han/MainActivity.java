/*
 * Hosts two bottom tabs, InfoFragment and PersonalFragment, in one content frame and reshapes the
 * shared top bar for each. initView inflates the tab bar; initValues builds the fragment list and
 * search box, starts the version check and shows tab 0. A radio check then runs the header setup,
 * selectFragment and showFragment in that order, and currentFrag tracks the visible tab across
 * save and restore. The top-right button opens publishing for an audited, logged-in user or
 * LoginActivity otherwise, and Back must be pressed twice within three seconds to exit.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.fragment.InfoFragment;
import com.albetia.baodian.han.fragment.PersonalFragment;
import com.albetia.baodian.han.model.UpdateVersionModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.hxhk.tools.OAuthTools;
import com.albetia.utils.model.VersionModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.VersionUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseDataActivity implements View.OnClickListener {
	private long exitTime;
	/**
	 * Index into list of the tab now shown; saved under "index" and changed only by showFragment
	 * and onRestoreInstanceState.
	 */
	private int currentFrag = 0;
	private RadioGroup radioGroup;
	private RadioButton mainRadioButton;// 首页
	/**
	 * Static, so it holds the button from the most recently created MainActivity.
	 */
	public static RadioButton personalRadioButton;// 个人中心
	private List<Fragment> list;
	private FragmentManager manager;
	private LinearLayout searchLayout;

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_main_tab, null);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_main_group);
		mainRadioButton = (RadioButton) view.findViewById(R.id.rb_main_bottom_han);
		personalRadioButton = (RadioButton) view.findViewById(R.id.rb_main_bottom_personal);
		containerBaseLayout.addView(view);
		manager = getSupportFragmentManager();
		onFirstLoadSuccess();
		ImageUtils.init(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	protected void initValues() {
		// Order matters: index 0 is the info tab and index 1 the personal tab, as selectFragment,
		// showFragment and onActivityResult assume.
		list = new ArrayList<Fragment>();
		list.add(new InfoFragment());
		list.add(new PersonalFragment());

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl.setMargins(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 8));
		// Built in code and attached to topHeaderLayout only while the main tab is shown.
		searchLayout = new LinearLayout(context);
		searchLayout.setLayoutParams(rl);
		searchLayout.setGravity(Gravity.CENTER);
		searchLayout.setBackgroundResource(R.drawable.shape_tv_main_top_bg);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setText(R.string.search);
		textView.setTextColor(getResources().getColor(R.color.main_top_search));
		textView.setTextSize(14);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_top_search, 0, 0, 0);
		textView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 10));
		searchLayout.addView(textView);
		getVersion();
		setDefultData();
	}

	@Override
	protected void initListeners() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tests the buttons' checked state rather than checkedId, so whichever button is
				// checked decides the tab.
				if (mainRadioButton.isChecked()) {
					setMainDefult();
					selectFragment(0);
					showFragment(0);
				} else if (personalRadioButton.isChecked()) {
					setPersonalDefult();
					selectFragment(1);
					showFragment(1);
				}
			}
		});
		moreBaseLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, SearchListActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取版本号
	 */
	private void getVersion() {
		new VersionUtils(context, ConstantParam.BASE_CACHR_DIR + "HanBaoDian.apk", false) {

			@Override
			public VersionModel getNewVersionInfo() {
				String data = EncyclopediasDataManager.getVersion();
				Log.i("half", "data==" + data);
				UpdateVersionModel updateModel = ModelUtils.getModel("code", "result", UpdateVersionModel.class, data, true);
				VersionModel versionModel = new VersionModel();
				// When the result can't be parsed, an empty VersionModel is returned instead of
				// null.
				if (updateModel != null) {
					versionModel.setAddress(updateModel.getItunes_url());
					versionModel.setEditionName(updateModel.getVersion_name());
					versionModel.setEditionNum(updateModel.getVersion_num());
					versionModel.setUpdateContent(updateModel.getUpdate_content());
				}
				return versionModel;
			}
		}.getNewVersion();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", currentFrag);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to tab 0 when no index was saved.
		currentFrag = savedInstanceState.getInt("index", 0);
		// list is null only if initValues has not run; then the default main tab is set up instead
		// of the saved one.
		if (list == null) {
			initValues();
		} else {
			switch (currentFrag) {
			case 0:
				setMainDefult();
				break;
			case 1:
				setPersonalDefult();
				break;
			default:
				break;
			}
			selectFragment(currentFrag);
			showFragment(currentFrag);
		}
	}

	/**
	 * 设置默认值
	 */
	private void setMainDefult() {
		// The search box sits in the header only on the main tab. setPersonalDefult removes it
		// again; a restore on the main tab finds it already there.
		if (searchLayout.getParent() == null) {
			topHeaderLayout.addView(searchLayout);
		}
		moreBaseTextView.setBackgroundResource(0);
		topHeaderLayout.setBackgroundResource(R.drawable.main_top_background);
		moreBaseLayout.setBackgroundResource(0);
	}

	private void setPersonalDefult() {
		topHeaderLayout.removeView(searchLayout);
		moreBaseTextView.setBackgroundResource(0);
		titleBaseTextView.setText(R.string.user_center);
		topHeaderLayout.setBackgroundResource(R.color.info_text_color_light_blue);
		moreBaseLayout.setBackgroundResource(0);
		// Checking the personal button here makes a restore onto tab 1 show the right selection;
		// if it was not already checked, this fires onCheckedChanged.
		personalRadioButton.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			if (UserInfoUtils.isLogin(context)) {
				// is_audit must be exactly "1" to publish; a logged-in but unaudited user only
				// gets a toast.
				if (UserInfoUtils.getUserInfo(context, "is_audit").equals("1")) {
					Intent intent1 = new Intent(this, FriendPublishActivity.class);
					startActivity(intent1);
				} else {
					TipUtils.showToast(context, R.string.audit_no_friend);
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	private void setDefultData() {
		setMainDefult();
		backBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		// The first fragment goes in with replace; later switches add the second one and toggle
		// both with show and hide.
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.fl_main_content, list.get(0));
		ft.commit();
	}

	/**
	 * 切换fragment
	 * 
	 * @param i
	 */
	private void selectFragment(int i) {
		Fragment fragment = list.get(i);
		// onPause is called on the old fragment directly, not through the FragmentManager.
		list.get(currentFrag).onPause();// 暂停当前的fragment
		FragmentTransaction ft = manager.beginTransaction();
		// A fragment already in the frame gets a direct onResume; one not yet added is added,
		// which happens once per fragment.
		if (fragment.isAdded()) {
			fragment.onResume();
		} else {
			ft.add(R.id.fl_main_content, fragment);
		}
		ft.commit();
	}

	/**
	 * 显示fragment
	 * 
	 * @param index
	 */
	private void showFragment(int index) {
		// One transaction per fragment: the chosen index is shown and every other hidden, e.g.
		// index 1 shows PersonalFragment and hides InfoFragment.
		for (int i = 0; i < list.size(); i++) {
			Fragment fragment = list.get(i);
			FragmentTransaction ft = manager.beginTransaction();
			if (index == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		currentFrag = index;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of Back counts. Back is always consumed; every other key
		// goes on to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			dialog();
		}
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	/**
	 * 退出程序
	 */
	protected void dialog() {
		long nowTime = System.currentTimeMillis();
		// A press more than 3000 ms after the last recorded one only shows the hint and restarts
		// the window; a press within it exits. exitTime starts at 0, so the first press always
		// shows the hint.
		if ((nowTime - exitTime) > 3000) {
			Toast toast = Toast.makeText(this, R.string.eixt_soft, Toast.LENGTH_SHORT);
			toast.show();
			exitTime = nowTime;
		} else {
			finish();
			// The process is killed right after finish, so nothing else in it keeps running.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The hx sign-in result is handed to PersonalFragment at list index 1.
		if (requestCode == OAuthTools.REQUEST_CODE) {
			((PersonalFragment) list.get(1)).onActivityResult(requestCode, resultCode, data);
		}
	}
}
