/*
 * Hosts four tab fragments under a bottom radio group and restyles the shared top header for
 * whichever tab is picked. initValues builds the fragment list in tab order and places fragment 0.
 * After that, each check change runs a header setter, then selectFragment to add or resume the
 * target, then showFragment to hide the others and record currentFrag. currentFrag goes into the
 * saved instance state under "index" and is read back on restore. A version check starts with the
 * values, and Back must be pressed twice within 3 seconds to finish the activity and kill the
 * process.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.fragment.FriendFragment;
import com.albetia.baodian.han.fragment.MainFragment;
import com.albetia.baodian.han.fragment.PersonalFragment;
import com.albetia.baodian.han.fragment.PublishFragment;
import com.albetia.baodian.han.model.UpdateVersionModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.model.VersionModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.VersionUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BaseMainActivity extends BaseDataActivity implements View.OnClickListener {
	private RadioGroup radioGroup;
	private RadioButton mainRadioButton;
	/**
	 * Static, so each initView overwrites it and other classes can reach the button without an
	 * instance.
	 */
	public static RadioButton friendRadioButton;
	private RadioButton publishRadioButton;
	public static RadioButton personalRadioButton;
	/**
	 * Index in this list is the tab index used throughout: 0 main, 1 friend, 2 publish, 3
	 * personal.
	 */
	private List<Fragment> list;
	private FragmentManager manager;
	/**
	 * Index of the fragment now shown; selectFragment reads it as the tab being left, before
	 * showFragment moves it to the new tab.
	 */
	private int currentFrag = 0;
	/**
	 * Time of the last Back toast; it starts at 0, so the first Back press always falls in the
	 * more-than-3000 ms branch and only shows the toast.
	 */
	private long exitTime;
	private int num = 0;
	private URL url = null;
	private String name = "";
	private final int VERSION_CODE = 1;

	@Override
	protected void initView() {
		// Pins the top bar to the full screen width and the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_main_tab, null);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_main_group);
		mainRadioButton = (RadioButton) view.findViewById(R.id.rb_main_bottom_han);
		friendRadioButton = (RadioButton) view.findViewById(R.id.rb_main_bottom_friend);
		publishRadioButton = (RadioButton) view.findViewById(R.id.rb_main_bottom_publish);
		personalRadioButton = (RadioButton) view.findViewById(R.id.rb_main_bottom_personal);
		// The tab bar is shared with MainActivity, whose first tab is the info home and which shows
		// only the first and last tabs.
		mainRadioButton.setText(R.string.main_bottom_han);
		friendRadioButton.setVisibility(View.VISIBLE);
		publishRadioButton.setVisibility(View.VISIBLE);
		containerBaseLayout.addView(view);
		// setDefultData and the tab switches use this manager, so initView must run before
		// initValues.
		manager = getSupportFragmentManager();
		onFirstLoadSuccess();
		ImageUtils.init(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	protected void initValues() {
		// Insertion order fixes each fragment's tab index, which the listener and the restore
		// switch rely on.
		list = new ArrayList<Fragment>();
		list.add(new MainFragment());
		list.add(new FriendFragment());
		list.add(new PublishFragment());
		list.add(new PersonalFragment());
		getVersion();
		// Uses manager from initView and the list just filled to place fragment 0.
		setDefultData();
	}

	@Override
	protected void initListeners() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tests each button's checked state rather than checkedId; the first checked
				// button in this order decides the tab.
				if (mainRadioButton.isChecked()) {
					setMainDefult();
					selectFragment(0);
					showFragment(0);
				} else if (friendRadioButton.isChecked()) {
					setFriendDefult();
					selectFragment(1);
					showFragment(1);
				} else if (publishRadioButton.isChecked()) {
					setPublishDefult();
					selectFragment(2);
					showFragment(2);
				} else if (personalRadioButton.isChecked()) {
					setPersonalDefult();
					selectFragment(3);
					showFragment(3);
				}
			}
		});
		moreBaseLayout.setOnClickListener(this);
	}

	private void getVersion() {
		// 初始化版本自动更新更版本工具类
		new VersionUtils(context, ConstantParam.BASE_CACHR_DIR + "HanBaoDian.apk", false) {

			@Override
			public VersionModel getNewVersionInfo() {
				/** 解析数据获取版本 */
				String data = EncyclopediasDataManager.getVersion();
				Log.i("half", "data==" + data);
				UpdateVersionModel model = ModelUtils.getModel("code", "result", UpdateVersionModel.class, data, true);
				if (model != null) {
					Log.i("half", "name==" + model.getVersion_name() + "==" + model.getVersion_num());
				}
				// A VersionModel is returned even when parsing gives null; its fields are then
				// left unset.
				VersionModel versionModel = new VersionModel();
				if (model != null) {
					// The itunes_url field is what becomes the download address.
					versionModel.setAddress(model.getItunes_url());
					versionModel.setEditionName(model.getVersion_name());
					versionModel.setEditionNum(model.getVersion_num());
					versionModel.setUpdateContent(model.getUpdate_content());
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
		Log.i("MainActivity", "开始回收保存的数据====" + currentFrag);
		// With no list, initValues builds fresh fragments, starts another version check and places
		// fragment 0 again.
		if (list == null) {
			Log.i("MainActivity", "重新创建list====");
			initValues();
		} else {
			// Otherwise reapplies the header style of the saved tab before switching to it.
			switch (currentFrag) {
			case 0:
				setMainDefult();
				break;
			case 1:
				setFriendDefult();
				break;
			case 2:
				setPublishDefult();
				break;
			case 3:
				setPersonalDefult();
				break;
			default:
				break;
			}
			selectFragment(currentFrag);
			showFragment(currentFrag);
		}
	}

	private void setMainDefult() {
		titleBaseTextView.setText(R.string.main_bottom_han);
		// A resource id of 0 clears the background, so the publish icon from the friend tab
		// disappears.
		moreBaseTextView.setBackgroundResource(0);
		topHeaderLayout.setBackgroundResource(R.drawable.main_top_background);
		moreBaseLayout.setBackgroundResource(0);
	}

	/**
	 * Public, unlike the other header setters. Only this tab gives the more area an icon and a
	 * pressable background, and only it sets margins on moreBaseTextView: 15 dp on the left and 10
	 * dp on the right. The other setters leave those margins in place.
	 */
	public void setFriendDefult() {
		titleBaseTextView.setText(R.string.main_bottom_friend);
		moreBaseTextView.setBackgroundResource(R.drawable.main_friend_publish_46);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(DensityUtils.dip2px(context, 15), 0, DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView.setLayoutParams(lParams);
		topHeaderLayout.setBackgroundResource(R.color.info_text_color_light_blue);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_ll_more);
	}

	private void setPublishDefult() {
		titleBaseTextView.setText(R.string.main_bottom_publish);
		moreBaseTextView.setBackgroundResource(0);
		topHeaderLayout.setBackgroundResource(R.color.info_text_color_light_blue);
		moreBaseLayout.setBackgroundResource(0);
	}

	private void setPersonalDefult() {
		moreBaseTextView.setBackgroundResource(0);
		titleBaseTextView.setText(R.string.user_center);
		topHeaderLayout.setBackgroundResource(R.color.info_text_color_light_blue);
		moreBaseLayout.setBackgroundResource(0);
		// If the button is not already checked, this fires the group listener, which runs the
		// personal path: this setter, selectFragment(3) and showFragment(3).
		personalRadioButton.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The listener is set once and never removed, so this runs from any tab. Users not logged
		// in go to login; logged-in users whose is_audit is not "1" get a toast.
		case R.id.ll_base_top_more:// 好友圈发布
			if (UserInfoUtils.isLogin(context)) {
				String is_audit = UserInfoUtils.getUserInfo(context, "is_audit");
				if (is_audit.equals("1")) {
					intent = new Intent(this, FriendPublishActivity.class);
					startActivity(intent);
				} else {
					TipUtils.showToast(context, R.string.audit_no_friend);
				}
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	private void setDefultData() {
		setMainDefult();
		// Removes every compound drawable from the back text, so the home screen shows no back
		// icon.
		backBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		FragmentTransaction transaction = manager.beginTransaction();
		// replace puts fragment 0 in the container, so it counts as added when the user first
		// switches back to it.
		transaction.replace(R.id.fl_main_content, list.get(0));
		transaction.commit();
	}

	/**
	 * 开始选择fragment
	 * 
	 * @param i
	 */
	private void selectFragment(int i) {
		// 要显示的fragment
		Fragment fragment = list.get(i);
		Log.i("MainActivity", "开始选择fragment====" + list.size() + "===" + fragment + "===" + fragment.isAdded() + "=="
				+ fragment.isRemoving());
		// onPause is called straight on the fragment being left, because currentFrag still holds
		// the old tab here.
		list.get(currentFrag).onPause();
		FragmentTransaction transaction = manager.beginTransaction();
		if (fragment.isAdded()) {
			// An already added fragment gets onResume called directly. A fragment not yet added is
			// added to the container instead, and the fragment manager drives its lifecycle.
			fragment.onResume();
			// Flags FriendFragment for an update when leaving the friend tab, but only if the
			// target was already added. For example, going from friend (1) back to main (0) sets
			// it.
			if (currentFrag == 1) {
				FriendFragment.is_updata = true;
			}
		} else {
			// 尚未加入的fragment通过add加入
			transaction.add(R.id.fl_main_content, fragment);
		}
		Log.i("MainActivity", "结束选择fragment====");
		transaction.commit();
	}

	/**
	 * 显示对应的fragment，隐藏其余的fragment
	 * 
	 * @param index
	 */
	private void showFragment(int index) {
		// Commits one transaction per fragment: the one at index is shown and every other one is
		// hidden.
		for (int i = 0; i < list.size(); i++) {
			// 得到对应的fragment
			Fragment fragment = list.get(i);
			FragmentTransaction transaction = manager.beginTransaction();
			if (index == i) {
				transaction.show(fragment);
			} else {
				transaction.hide(fragment);
			}
			transaction.commit();
		}
		// Set only after the transactions, so the next selectFragment pauses this tab.
		currentFrag = index;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of Back, with no repeat, counts as a press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			dialog();
		}
		// Back is always consumed here; every other key goes on to the default dispatch.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	/**
	 * A press more than 3000 ms after the last toast shows the toast again and resets the timer. A
	 * press within that window exits. For example, with a toast at 10000, a press at 12500 (gap
	 * 2500) exits, while a press at 13500 (gap 3500) shows the toast and sets exitTime to 13500.
	 */
	protected void dialog() {
		long nowTime = System.currentTimeMillis();
		if (nowTime - exitTime > 3000) {
			Toast toast = Toast.makeText(this, R.string.eixt_soft, Toast.LENGTH_SHORT);
			toast.show();
			exitTime = nowTime;
		} else {
			finish();
			// Killing the process after finish also ends every other activity and thread in it.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
