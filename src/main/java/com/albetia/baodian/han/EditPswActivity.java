/*
 * Lets a signed-in user change their password. The user first requests a verification code, then
 * enters the old password, the new password twice and the code, and submits. Network calls run on
 * plain background threads and post a numeric response code to one Handler, which turns each code
 * into a toast on the main thread. The countdown field is shared by the click handler, the Handler
 * and a Timer thread, and blocks repeated code requests while one is pending or while the
 * 120-second resend countdown runs. A successful change stores the new password locally and closes
 * the screen.
 */
package com.albetia.baodian.han;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码
 */
public class EditPswActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Message.what values that route background results and timer ticks through the single
	 * handler, so the three must stay distinct.
	 */
	private final int GET_YAN_ZHENG = 0;// 获取验证码
	private final int SHOW_TIME = 1;// 倒计时
	private final int EDIT_PSW = 2;// 修改密码
	private EditText oldPswEditText, newPswEditText, againEditText,
			yanzhengEditText;
	private TextView yanzhengTextView, sureTextView;
	/**
	 * Seconds left before another code can be requested, also set while a request waits for its
	 * answer. The Timer thread writes it and the main thread reads it. Zero means a request is
	 * allowed.
	 */
	private int countdown = 0;// 计时器
	private Timer timer;
	private CheckBox pswBox, againBox;
	/**
	 * Filled by checkData on the main thread just before editPsw starts its thread, which reads
	 * them; new_pwd is also stored locally after a successful change.
	 */
	private String verify_code = "", new_pwd = "", old_pwd = "";

	/**
	 * handle处理数据
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, timer ticks included, so the progress dialog closes as soon
			// as any result arrives.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case GET_YAN_ZHENG:
				int y_code = msg.arg1;
				// Clears the guard that onClick set, so a failed request can be retried at once;
				// on success showTime sets it back to 120.
				countdown = 0;
				// Codes come from JsonParse.getResponceCode, and any code not listed here shows no
				// toast.
				switch (y_code) {
				case 100:// 发送成功
					TipUtils.showToast(context, R.string.send_su);
					showTime();
					break;
				case 101:// 发送失败
					TipUtils.showToast(context, R.string.send_fa);
					break;
				case 102:
					TipUtils.showToast(context, R.string.send_fa);
					break;
				case 103:// 手机未使用
					TipUtils.showToast(context, R.string.mobile_unuse);
					break;
				case 100001:
					TipUtils.showToast(context, R.string.send_fa);
					break;
				case -1:// 网络异常
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			case SHOW_TIME:
				// For example, countdown 45 shows 45 followed by the send_latter text; at 0 the
				// resend text replaces it.
				String show = countdown + getString(R.string.send_latter);
				if (countdown == 0) {
					yanzhengTextView.setText(R.string.send_again);

				} else {
					yanzhengTextView.setText(show);

				}
				break;
			case EDIT_PSW:
				int e_code = msg.arg1;
				switch (e_code) {
				case 100:// 成功
					TipUtils.showToast(context, R.string.edit_su);
					// Keeps the locally stored password in step with the server after a successful
					// change.
					UserInfoUtils.saveUserInfoByName(context, "User_Pwd", new_pwd);
					finish();
					break;
				case 101:// 失败
					TipUtils.showToast(context, R.string.edit_fa);
					break;
				case 102:
					TipUtils.showToast(context, R.string.net_intent_fa);
					break;
				case 103:// 验证码错误
					TipUtils.showToast(context, R.string.yan_zheng_error);
					break;
				case 104:// 超过验证时间
					TipUtils.showToast(context, R.string.y_time_out);
					break;
				case 105:
					TipUtils.showToast(context, R.string.old_psw_error);
					break;
				case 100001:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				case -1:// 网络异常
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_edit_psw, null);
		oldPswEditText = (EditText) view.findViewById(R.id.et_old_psw);
		newPswEditText = (EditText) view.findViewById(R.id.et_new_psw);
		againEditText = (EditText) view.findViewById(R.id.et_again);
		yanzhengEditText = (EditText) view.findViewById(R.id.et_yan_zheng);
		yanzhengTextView = (TextView) view.findViewById(R.id.tv_get_yanzheng);
		sureTextView = (TextView) view.findViewById(R.id.tv_sure);
		pswBox = (CheckBox) view.findViewById(R.id.cb_psw);
		againBox = (CheckBox) view.findViewById(R.id.cb_psw_again);
		containerBaseLayout.addView(view);

	}

	@Override
	protected void initValues() {
		// 是否显示密码
		if (pswBox.isChecked()) {
			newPswEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			newPswEditText
					.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} // 是否显示密码
		if (againBox.isChecked()) {
			againEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			againEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		// Sizes the title bar to the full screen width and the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));// 动态设置标题栏高度
		titleBaseTextView.setText(R.string.title_edit_psw);
		topBaseLayout.setBackgroundResource(R.color.main_top_bg);

	}

	@Override
	protected void initListeners() {
		yanzhengTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		pswBox.setOnCheckedChangeListener(this);
		againBox.setOnCheckedChangeListener(this);

	}

	/**
	 * 检测数据
	 */
	private boolean checkData() {
		// Checks run in order and only the first failure is reported. The old password must be
		// present but is not compared, and the code is only checked for being non-empty.
		boolean flag = false;
		old_pwd = oldPswEditText.getText().toString();
		new_pwd = newPswEditText.getText().toString();
		verify_code = yanzhengEditText.getText().toString();
		String aga = againEditText.getText().toString();
		if (TextUtils.isEmpty(old_pwd)) {
			TipUtils.showToast(context, R.string.old_psw_empty);
		} else if (TextUtils.isEmpty(new_pwd)) {
			TipUtils.showToast(context, R.string.new_psw_empty);
		} else if (TextUtils.isEmpty(aga)) {
			TipUtils.showToast(context, R.string.again_psw_empty);
		} else if (!new_pwd.equals(aga)) {
			TipUtils.showToast(context, R.string.psw_not_same);
		} else if (TextUtils.isEmpty(verify_code)) {
			TipUtils.showToast(context, R.string.yan_zheng_empty);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 修改密码
	 */
	private void editPsw() {
		TipUtils.showProgressDialog(context, R.string.editing_psw);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A blocking network call, so it runs off the main thread; the parsed code travels
				// in arg1 so the handler can act on the main thread.
				String str = UserDataManager.editPsw(verify_code, new_pwd,
						old_pwd, context);
				Log.i("chen", "修改密码结果===" + str);
				int code = JsonParse.getResponceCode(str);
				Message msg = handler.obtainMessage();
				msg.what = EDIT_PSW;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取验证码
	 */
	private void getYanZheng() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The code is sent to the number stored under member_tel, not to anything typed on
				// this screen.
				String str = UserDataManager.getYanzheng(UserInfoUtils
						.getUserInfo(context, "member_tel"));
				Log.i("chen", "获取验证码结果===" + str);
				int code = JsonParse.getResponceCode(str);
				Log.i("chen", "获取验证码code===" + code);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = GET_YAN_ZHENG;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 显示时间 通过计时器实现的 然后通知handle更新主界面
	 */
	private void showTime() {
		if (timer != null) {
			timer.cancel();
		}
		// Creates a fresh Timer because a cancelled Timer cannot schedule again; the old one is
		// cancelled first so two countdowns do not tick at once.
		timer = new Timer();
		countdown = 120;
		// The first tick fires at once and then every 1000 ms. Trace: the first tick turns 120
		// into 119, and the tick that reaches 0 shows the resend text. The next tick finds 0,
		// cancels the timer and refreshes the same text.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (countdown == 0) {
					timer.cancel();
					handler.sendEmptyMessage(SHOW_TIME);
				} else {
					countdown--;
					handler.sendEmptyMessage(SHOW_TIME);

				}
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks from posting to the handler after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_yanzheng:
			// A new request is only sent when no request waits and no countdown is running.
			if (countdown <= 0) {
				countdown = 120;
				getYanZheng();
			}
			break;
		case R.id.tv_sure:
			// checkData also copies the inputs into the fields that editPsw's thread sends.
			if (checkData()) {
				editPsw();
			}
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_psw:
			if (isChecked) {
				newPswEditText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				newPswEditText
						.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;

		case R.id.cb_psw_again:
			if (isChecked) {
				againEditText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				againEditText
						.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		}
	}

}
