/*
 * Registration screen that checks the account name, password and its repeat, mobile number,
 * verification code, email, area and job on the device, then sends them to the server. Network
 * calls run on short-lived threads, and each one posts its parsed response code to the handler.
 * The handler shows a toast for that code, and on success it saves the mobile number and closes
 * the screen. Asking for a code blocks further requests through countdown: it is set to 120 before
 * the call, reset to 0 when the answer arrives, and restarted as a per-second timer when sending
 * succeeds. Area and job are picked from one reused list dialog, and the chosen area decides
 * whether the job is typed freely or picked from a list.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.positionListAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.PositionModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	// 注册的
	private EditText numEditText, pswEditText, againPswEditText, mobileEditText,
			emailEditText, postEditText, yanzhengEditText;
	private TextView areaTextView, regTextView, getyanTextView;// areaTextView可点击选择地区

	private String yanzheng = ""; // 验证码
	private CheckBox pswBox, againBox;
	/**
	 * Holds the index of the chosen area as a decimal string, such as "2" for the third entry. It
	 * stays empty until an area is picked, and checkInfo refuses to register while it is empty.
	 */
	private String area_source = "";
	/**
	 * Receives results from the worker threads on the thread that created the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_YAN_ZHENG:
				int y_code = msg.arg1;
				// Every answer clears the block set in onClick, so the user can ask again after
				// any failure. Only code 100 starts a new countdown.
				countdown = 0;
				switch (y_code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.send_su);
					showTime();
					break;
				case 101:
					TipUtils.showToast(context, R.string.send_fa);
					break;
				case 102:
					TipUtils.showToast(context, R.string.send_fa);
					break;
				case 103:
					TipUtils.showToast(context, R.string.mobile_unuse);
					break;
				case 100001:
					TipUtils.showToast(context, R.string.send_fa);
					break;
				}
				break;
			case SHOW_TIME:
				// countdown is the number of seconds left. When it reaches 0 the label switches back to
				// the send-again text.
				String show = countdown + getString(R.string.send_latter);
				if (countdown == 0) {
					getyanTextView.setText(R.string.send_again);
				} else {
					getyanTextView.setText(show);
				}
				break;

			case REGISTER:
				int r_code = msg.arg1;
				switch (r_code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.reg_su);
					// The mobile number is read from the field when the answer arrives, so it is
					// whatever the field holds at that moment.
					UserInfoUtils.saveUserInfoByName(context,
							"member_tel", mobileEditText
									.getText().toString());
					// Code 100 is the only case that closes the screen. Every other code leaves
					// the form open for another try.
					finish();
					break;
				case 101:

					TipUtils.showToast(context, R.string.reg_fa);
					break;
				case 102:
					TipUtils.showToast(context, R.string.reg_fa);
					break;
				case 103:
					TipUtils.showToast(context, R.string.mobile_unuse);
					break;
				case 104:
					TipUtils.showToast(context, R.string.email_unuse);
					break;
				case 105:
					TipUtils.showToast(context, R.string.user_name_haved);
					break;
				case 106:
					TipUtils.showToast(context, R.string.yan_zheng_error);
					break;
				case 107:
					TipUtils.showToast(context, R.string.y_time_out);
					break;
				case 108:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100001:
					TipUtils.showToast(context, R.string.send_fa);
					break;
				}
				break;
			}
		}
	};
	private Dialog dialog;

	/**
	 * Used as Message.what values to tell code answers, countdown ticks and registration answers
	 * apart in the handler.
	 */
	private final int GET_YAN_ZHENG = 0, REGISTER = 2, SHOW_TIME = 1;
	private positionListAdapter adapter;
	/**
	 * Countdown seconds left for the verification code, also set while a request waits for its
	 * answer. The timer thread writes it and the UI thread reads it. While it is above 0,
	 * requests for a new code are ignored.
	 */
	private int countdown = 0;
	private Timer timer;
	/**
	 * 0 while the area dialog is open and 1 while the job dialog is open; -1 before any dialog. It
	 * only picks the dialog title.
	 */
	private int mark = -1;
	/**
	 * Tells the list click handler whether the picked entry is an area (true) or a job (false).
	 */
	private boolean is_choose_country = true;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_register, null);
		numEditText = (EditText) view.findViewById(R.id.et_lgoin_num);
		pswEditText = (EditText) view.findViewById(R.id.et_login_pwd);
		againPswEditText = (EditText) view.findViewById(R.id.et_again_psw);
		mobileEditText = (EditText) view.findViewById(R.id.et_mobile);
		emailEditText = (EditText) view.findViewById(R.id.et_email);
		postEditText = (EditText) view.findViewById(R.id.et_zhiye);
		areaTextView = (TextView) view.findViewById(R.id.tv_area);
		yanzhengEditText = (EditText) view.findViewById(R.id.et_yan_zheng);
		getyanTextView = (TextView) view.findViewById(R.id.tv_get_yanzheng);
		regTextView = (TextView) view.findViewById(R.id.tv_reg);
		pswBox = (CheckBox) view.findViewById(R.id.cb_psw);
		againBox = (CheckBox) view.findViewById(R.id.cb_again);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		topBaseLayout.setBackgroundColor(context.getResources().getColor(
				R.color.main_top_bg));
		titleBaseTextView.setText(R.string.reg_tittle);

		// The job field starts with typing blocked. It only accepts text after area index 0 or the
		// last job entry is chosen in the dialog.
		postEditText.setInputType(InputType.TYPE_NULL);
		// A checked box hides the password and an unchecked box shows it, the same rule
		// onCheckedChanged applies. This makes the first state match the box.
		if (pswBox.isChecked()) {
			pswEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			pswEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}

		if (againBox.isChecked()) {
			againPswEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			againPswEditText
					.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}

	@Override
	protected void initListeners() {
		pswBox.setOnCheckedChangeListener(this);
		againBox.setOnCheckedChangeListener(this);
		// The job field gets its click listener only from the dialog handler, and only when a
		// non-zero area is chosen.
		getyanTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		regTextView.setOnClickListener(this);
	}

	private void getYanZheng() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The field is read on the worker thread, when the thread runs.
				String result = UserDataManager.getYanzheng(mobileEditText
						.getText().toString());
				int code = JsonParse.getResponceCode(result);
				// The message comes from the handler's pool and targets it, so sendMessage
				// delivers it to handleMessage on the handler's thread.
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = GET_YAN_ZHENG;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private void register() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Passes email, job text, area index string, code, mobile number, password and
				// account name, in that order. The password is sent as typed, spaces included.
				String result = UserDataManager.register(emailEditText.getText()
						.toString(), postEditText.getText().toString(),
						area_source, yanzhengEditText.getText().toString(),
						mobileEditText.getText().toString(), pswEditText
								.getText().toString(), numEditText.getText()
								.toString());
				Log.i("chen", "审核结果===" + result);
				int code = JsonParse.getResponceCode(result);// 100成功 -1网络异常
																// 101注册失败
				Message msg = handler.obtainMessage();
				msg.what = REGISTER;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private List<PositionModel> getList(int resid) {
		List<PositionModel> list = new ArrayList<PositionModel>();
		// Makes one PositionModel per array string, in order, so a list index equals the array
		// index. area_source relies on this.
		String[] arrayList = context.getResources().getStringArray(resid);
		for (int i = 0; i < arrayList.length; i++) {
			PositionModel positionModel = new PositionModel(arrayList[i]);
			list.add(i, positionModel);
		}

		return list;
	}

	private void showTime() {
		// Cancelling the old timer keeps a single ticking thread, so countdown is never
		// decremented twice a second.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first tick runs at once and drops 120 to 119. After 120 more ticks countdown is 0, the
		// timer is cancelled, and a last message shows the send-again text.
		countdown = 120;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// At zero the timer stops itself and sends one last SHOW_TIME, which shows the
				// send-again text.
				if (countdown == 0) {
					timer.cancel();
					handler.sendEmptyMessage(SHOW_TIME);
				} else {
					// Decremented on the timer thread. The label is only changed in the handler,
					// on the thread that owns the view.
					countdown--;
					handler.sendEmptyMessage(SHOW_TIME);
				}
			}

		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks so that SHOW_TIME messages are not posted after the screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_psw:
			if (isChecked) {
				pswEditText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				pswEditText
						.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.cb_again:
			if (isChecked) {
				againPswEditText
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				againPswEditText
						.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_yanzheng:
			// Does nothing while a request waits for its answer or the countdown is running.
			if (countdown <= 0) {
				// The empty check runs first so that an empty field gets the enter-phone hint
				// rather than the invalid-number message.
				if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
					TipUtils.showToast(context, R.string.hint_phone);
				} else if (!FormatUtils.isPhone(mobileEditText.getText()
						.toString())) {
					TipUtils.showToast(context, R.string.phone_unuse);
				} else {
					countdown = 120;
					getYanZheng();
				}
			}
			break;
		case R.id.tv_area:
			is_choose_country = true;
			mark = 0;
			showDialog(getList(R.array.country));
			break;
		// These clicks only arrive after a non-zero area has attached this activity as the job
		// field's listener.
		case R.id.et_zhiye:
			is_choose_country = false;
			mark = 1;
			showDialog(getList(R.array.position));
			break;
		case R.id.tv_reg:
			// Hides the keyboard before validation, so any failure toast is not covered by it.
			View softview = getWindow().peekDecorView();
			if (softview != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(softview.getWindowToken(),
						0);
			}
			if (checkInfo()) {
				register();
			}
			break;
		}
	}

	/**
	 * Checks run in order, and only the first failing check shows its message. It returns true
	 * only when every check passes. The length checks ignore spaces: "ab c d e" becomes "abcde", 5
	 * characters, and is refused. The two passwords are also compared without spaces, so "abc 123"
	 * matches "abc123".
	 */
	private boolean checkInfo() {
		boolean res = false;
		if (TextUtils.isEmpty(numEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.login_number_empty);
		} else if (numEditText.getText().toString().replaceAll(" ", "").length() < 6) {
			TipUtils.showToast(context, R.string.login_number_length_less);
		} else if (TextUtils.isEmpty(pswEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.login_pwd_empty);
		} else if (pswEditText.getText().toString().replaceAll(" ", "").length() < 6) {
			TipUtils.showToast(context, R.string.login_psw_length_less);
		} else if (TextUtils.isEmpty(againPswEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.again_psw_empty);
		} else if (!pswEditText.getText().toString().replaceAll(" ", "")
				.equals(againPswEditText.getText().toString().replaceAll(" ", ""))) {
			TipUtils.showToast(context, R.string.psw_not_same);
		} else if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.hint_phone);
		} else if (!FormatUtils.isPhone(mobileEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_unuse);
		} else if (TextUtils.isEmpty(yanzhengEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.yan_zheng_empty);
		} else if (TextUtils.isEmpty(emailEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.email_empty);
		} else if (!FormatUtils.isEmail(emailEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.email_unuse);
		} else if (TextUtils.isEmpty(area_source)) {
			TipUtils.showToast(context, R.string.choose_area);
		} else if (TextUtils.isEmpty(postEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.zhiye_empty);
		} else {
			res = true;
		}
		return res;
	}

	private void showDialog(final List<PositionModel> list) {

		// The dialog is created once and reused. Each opening inflates a new layout and replaces
		// its content.
		if (dialog == null) {
			dialog = new Dialog(RegisterActivity.this, R.style.albetia_dialog);
		}
		View view = View.inflate(RegisterActivity.this,
				R.layout.dialog_address_list, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The dialog is half the screen width, for example 540 px on a 1080 px wide screen.
		attributes.width = ScreenUtils.getScreenWidth(RegisterActivity.this) / 2;
		dialog.getWindow().setAttributes(attributes);
		TextView hinTextView = (TextView) view.findViewById(R.id.tv_tip_content);
		hinTextView.setBackgroundResource(R.color.main_top_bg);

		switch (mark) {
		case 0:
			hinTextView.setText(R.string.d_choose_country);
			break;
		case 1:
			hinTextView.setText(R.string.choose_job);
			break;
		}

		ListView listView = (ListView) view.findViewById(R.id.lv_address);
		// A new adapter is built for each opening from the list just passed in.
		adapter = new positionListAdapter(context, list);
		listView.setAdapter(adapter);

		dialog.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (is_choose_country) {

					// Stores the index, not the name, so the first entry is stored as "0".
					area_source = position + "";
					areaTextView.setText(list.get(position).getPositionName());

					// Area index 0 lets the job be typed freely and removes the click that opens
					// the job list. Any other area clears the job, blocks typing and makes a tap
					// on the field open the job list.
					if (position == 0) {

						postEditText.setInputType(InputType.TYPE_CLASS_TEXT);
						postEditText.setOnClickListener(null);
						postEditText.setHint(R.string.hint_zhiye);

					} else {
						postEditText.setText("");
						postEditText.setInputType(InputType.TYPE_NULL);
						postEditText.setHint(R.string.choose_job);
						postEditText.setOnClickListener(RegisterActivity.this);

					}

				} else if (position == list.size() - 1) {
					// the last entry lets the user type the job freely
					postEditText
							.setInputType(InputType.TYPE_CLASS_TEXT);
					postEditText.setOnClickListener(null);
					// Any job from an earlier pick is cleared so the user starts typing from an
					// empty field. Both branches show the same hint.
					if (TextUtils.isEmpty(postEditText.getText()
							.toString())) {
						postEditText.setHint(R.string.hint_zhiye);
					} else {
						postEditText.setText("");
						postEditText.setHint(R.string.hint_zhiye);
					}

				} else {
					// Any other job entry fills the field with its name and keeps typing blocked.
					postEditText.setInputType(InputType.TYPE_NULL);
					postEditText.setText(list.get(position)
							.getPositionName());

				}
				// The dialog is closed after any pick, whether it was an area or a job.
				dialog.dismiss();
			}
		});
	}
}
