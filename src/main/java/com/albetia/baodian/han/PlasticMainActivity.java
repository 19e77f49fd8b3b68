/*
 * Hosts four tab fragments in one container and switches among them from a RadioGroup. onCreate
 * builds the tab list, reuses any fragments the manager restored under their index tag, adds tab 0
 * on a fresh start, then wires the listener. Choosing My Post is gated: without login it opens
 * LoginActivity and sets isLogin so onResume can finish the switch or put the check back, and with
 * an unaudited account it returns to the previous tab. switchFragment adds the target when needed,
 * and showTab hides the other tabs and records currentTab, which every revert path reads.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.albetia.baodian.han.fragment.CustomServiceFragment;
import com.albetia.baodian.han.fragment.MyPostFragment;
import com.albetia.baodian.han.fragment.PlasticHospitalFragment;
import com.albetia.baodian.han.fragment.PostBarFragment;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class PlasticMainActivity extends FragmentActivity {

	/**
	 * Static, so this and myPostButton hold the views of the most recently created instance.
	 */
	private static RadioGroup radioGroup;
	private RadioButton hospButton, postbarButton, serviceButton;
	private static RadioButton myPostButton;

	private FragmentManager fragmentManager;
	private int fragmentContentId;
	/**
	 * Index into fragments of the visible tab; it starts at 0, matching the tab setDefult adds.
	 */
	private int currentTab;
	/**
	 * Set when a My Post tap sends the user to log in; onResume reads it and clears it.
	 */
	private boolean isLogin = false;
	/**
	 * The listener maps a button's child position in the RadioGroup to the same index here, so the
	 * list order must follow the button order.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fragmentManager = getSupportFragmentManager();
		setContentView(R.layout.activity_plastic_main);

		radioGroup = (RadioGroup) findViewById(R.id.rg_plastic);
		hospButton = (RadioButton) findViewById(R.id.rb_plastic_hospital);

		myPostButton = (RadioButton) findViewById(R.id.rb_plastic_mypost);
		Log.i("chen", "就近myPostButton===" + myPostButton);
		postbarButton = (RadioButton) findViewById(R.id.rb_plastic_postbar);
		serviceButton = (RadioButton) findViewById(R.id.rb_plastic_custom_service);

		fragmentContentId = R.id.fl_plastic_content;

		fragments.add(new PlasticHospitalFragment());
		fragments.add(new PostBarFragment());
		fragments.add(new MyPostFragment());
		fragments.add(new CustomServiceFragment());
		// Recreated, the fragment manager has put back the tabs added before (tagged with their
		// index), shown or hidden as they were, so the list takes those instead of adding new ones.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(i));
			if (restored != null) {
				fragments.set(i, restored);
			}
		}
		// On recreation tag "0" is already restored, so adding it again would put a second copy in
		// the container.
		if (savedInstanceState == null) {
			setDefult();
		}
		initListeners();
		// Runs after initListeners so that checking My Post goes through the same login and audit
		// checks as a tap.
		Mypost();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLogin) {
			if (UserInfoUtils.isLogin(this)) {
				if (UserInfoUtils.getUserInfo(this, "is_audit").equals("0")) {
					// Login succeeded but the account is unaudited: warn, return to the previous
					// tab and clear the flag before returning.
					setChecked();
					isLogin = false;
					return;
				} else {
					// The tap left My Post checked, so checking it again would not switch.
					switchFragment(2);
					showTab(2);
				}
			} else {
				// Login was not completed, so the previous tab's button is checked again, which
				// fires the listener and shows that tab.
				if (currentTab == 0) {
					hospButton.setChecked(true);
				} else if (currentTab == 1) {
					postbarButton.setChecked(true);
				} else {
					serviceButton.setChecked(true);
				}
			}
			isLogin = false;
		}
	}

	/** 设置默认选中的fragment */
	public void setDefult() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(fragmentContentId, fragments.get(0), "0");
		ft.commit();
	}

	/**
	 * 为RadioGroup添加点击事件
	 */
	private void initListeners() {
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_plastic_mypost
						&& !UserInfoUtils.isLogin(PlasticMainActivity.this)) {
					Intent intent = new Intent(PlasticMainActivity.this,
							LoginActivity.class);
					startActivity(intent);
					isLogin = true;
				} else if (checkedId == R.id.rb_plastic_mypost
						&& UserInfoUtils.getUserInfo(PlasticMainActivity.this,
								"is_audit").equals("0")) {// 登录未认证
					setChecked();
				} else {
					// Maps the checked id to its child position, e.g. the third child gives index
					// 2, MyPostFragment.
					for (int i = 0; i < radioGroup.getChildCount(); i++) {
						if (radioGroup.getChildAt(i).getId() == checkedId) {
							switchFragment(i);
							showTab(i);
						}
					}
				}
			}
		});
	}

	/**
	 * Checking another button re-enters the listener with that id, which switches back to the tab
	 * in currentTab.
	 */
	private void setChecked() {
		TipUtils.showToast(PlasticMainActivity.this, R.string.no_audit);
		if (currentTab == 0) {
			hospButton.setChecked(true);
		} else if (currentTab == 1) {
			postbarButton.setChecked(true);
		} else {
			serviceButton.setChecked(true);
		}
	}

	/**
	 * 我的帖子
	 */
	private void Mypost() {
		boolean is_mypost = getIntent().getBooleanExtra("my_post", false);
		// 从我的帖子传来显示我的帖子Fragment
		if (is_mypost) {
			myPostButton.setChecked(true);
			// Hides the tab bar so My Post is the only tab reachable.
			radioGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * 跳转Fragment
	 */
	private void switchFragment(int i) {

		Fragment fragment = fragments.get(i);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Tabs are only hidden and shown, so they stay resumed; these direct calls give them a
		// pause and resume signal on each switch.
		fragments.get(currentTab).onPause(); // 暂停当前tab
		if (fragment.isAdded()) {
			fragment.onResume(); // 启动目标tab的onResume()
		} else {
			// The index tag is what onCreate's restore loop looks up.
			ft.add(fragmentContentId, fragment, String.valueOf(i));
		}
		ft.commit();
	}

	/**
	 * 显示Fragment
	 */
	private void showTab(int idx) {
		// One transaction per fragment: idx 1 shows PostBarFragment and hides tabs 0, 2 and 3.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		currentTab = idx; // 更新目标tab为当前tab
	}

}
