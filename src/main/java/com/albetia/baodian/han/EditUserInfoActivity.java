/*
 * Edits one text value passed in by intent extras and saves it to the server. The value is either
 * a profile field or, when is_resume is true, a single resume field. The mark extra selects the
 * server field and the checks: in profile mode, mark 1 needs an SMS code sent to the typed number
 * and mark 9 must be an email, while in resume mode mark 4 must be an email and mark 3 a phone
 * number. Background threads post response codes to one Handler, which shows toasts, drives the
 * 120-second resend countdown shared with a Timer thread, and on success returns the entered text
 * to the caller.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改个人资料
 */
public class EditUserInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message.what values for the single handler; they must stay distinct.
	 */
	private final int UP_DATA_USERINFO = 0;// 修改个人资料
	private final int GET_YAN_ZHENG = 1;// 获取验证码
	private final int SHOW_TIME = 2;// 开始计时
	private TextView nameTextView;
	private EditText inputEditText, yanzhengEditText;
	private String title = "", mark = "";
	private TextView getyanTextView;
	private String verify_code = "";
	/**
	 * Seconds left before another code may be requested. It is set to 120 while a request is
	 * pending and during the countdown, and zero allows a request. The Timer thread writes it and
	 * the main thread reads it.
	 */
	private int countdown = 0;
	private Timer timer;
	private LinearLayout layout;
	/**
	 * Read from the is_resume extra; it decides whether saving goes to upResumeInfo or to
	 * updataUserinfo and which marks get format checks.
	 */
	private boolean isResume = false;// 是否是修改简历

	/**
	 * 初始化handle
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, countdown ticks included.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case UP_DATA_USERINFO:
				int u_code = msg.arg1;
				// Codes come from JsonParse.getResponceCode; unlisted codes fall to the default
				// failure toast.
				switch (u_code) {

				case 100:// 成功
					TipUtils.showToast(context, R.string.edit_su);
					Intent intent = new Intent();
					intent.putExtra("info", inputEditText.getText().toString());
					// Result code 2 with the text under info lets the opening screen show the
					// saved value; both the resume and profile saves end here.
					setResult(2, intent);
					finish();
					break;
				case 101:// 失败
					TipUtils.showToast(context, R.string.edit_fa);
					break;
				case 102:// 请求失败
					TipUtils.showToast(context, R.string.net_intent_fa);
					break;
				case 103:// 邮箱格式有误
					TipUtils.showToast(context, R.string.email_unuse);
					break;
				case 104:// 验证码错误
					TipUtils.showToast(context, R.string.yan_zheng_error);
					break;
				case 105:// 超过验证时间
					TipUtils.showToast(context, R.string.y_time_out);
					break;
				case -1:// 网络异常
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.edit_fa);
					break;
				}
				break;
			case GET_YAN_ZHENG:
				int y_code = msg.arg1;
				// Clears the guard that onClick set, so a failed request can be retried; on
				// success showTime sets it back to 120.
				countdown = 0;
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
				// resend text is shown instead.
				String show = countdown + getString(R.string.send_latter);
				if (countdown == 0) {
					getyanTextView.setText(R.string.send_again);

				} else {
					getyanTextView.setText(show);

				}


				break;
			}
		}

	};

	@Override
	protected void initView() {
		// Sizes the title bar before the content view is added.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));// 动态设置标题栏高度
		View view = View.inflate(context, R.layout.activity_updata_userinfo,
				null);
		nameTextView = (TextView) view.findViewById(R.id.tv_name);
		inputEditText = (EditText) view.findViewById(R.id.et_input);
		yanzhengEditText = (EditText) view.findViewById(R.id.et_yan_zheng);
		getyanTextView = (TextView) view.findViewById(R.id.tv_get_yanzheng);
		layout = (LinearLayout) view.findViewById(R.id.ll_yanzheng);
		containerBaseLayout.addView(view);

	}

	@Override
	protected void initValues() {
		topBaseLayout.setBackgroundResource(R.color.main_top_center_blue);
		// The title, mark and message extras must be present, since mark and message are
		// dereferenced directly below.
		title = getIntent().getStringExtra("title");
		mark = getIntent().getStringExtra("mark");
		isResume = getIntent().getBooleanExtra("is_resume", false);
		// The code row appears only for mark 1 outside resume mode, which is the only case where
		// saving asks for a code.
		if (mark.equals("1") && (!isResume)) {
			layout.setVisibility(View.VISIBLE);
		}
		String message = getIntent().getStringExtra("message");
		inputEditText.setText(message);
		// Puts the cursor after the prefilled text.
		inputEditText.setSelection(message.length());
		nameTextView.setText(title + getString(R.string.maohao));
		titleBaseTextView.setText(getString(R.string.edit) + title);
		moreBaseTextView.setText(R.string.save);
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		getyanTextView.setOnClickListener(this);

	}

	/**
	 * 修改个人资料
	 */
	private void updataUserinfo() {
		TipUtils.showProgressDialog(context, R.string.editing_data);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The first five parameters are empty strings; the typed value, its mark and the
				// code carry the change, with is_audit and user_id read from stored user info.
				String str = UserDataManager.upDataUserinfo("", "", "", "", "",
						verify_code, inputEditText.getText().toString(), mark,
						UserInfoUtils.getUserInfo(context, "is_audit"),
						UserInfoUtils.getUserInfo(context, "user_id"));
				Log.i("chen", "修改个人信息结果===" + str);
				int code = JsonParse.getResponceCode(str);
				Log.i("chen", "修改个人信息结果code===" + code);
				Message msg = handler.obtainMessage();
				msg.what = UP_DATA_USERINFO;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 更新简历中单个数据
	 */
	private void upResumeInfo() {
		TipUtils.showProgressDialog(context, R.string.editing_data);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Resume edits send no verification code, only the value, user_id and mark.
				String str = UserDataManager.editResume(inputEditText
						.getText().toString(), UserInfoUtils.getUserInfo(
						context, "user_id"), mark);
				Log.i("chen", "修改个人信息结果===" + str);
				int code = JsonParse.getResponceCode(str);
				Log.i("chen", "修改个人信息结果code===" + code);
				Message msg = handler.obtainMessage();
				msg.what = UP_DATA_USERINFO;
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
				// Sends the code to the number currently typed, which onClick has already checked
				// with isPhone.
				String str = UserDataManager.getYanzheng(inputEditText
						.getText().toString());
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
		// Creates a fresh Timer because a cancelled one cannot schedule again; the previous Timer
		// is cancelled first.
		timer = new Timer();
		countdown = 120;
		// Ticks at once and then every 1000 ms: 120 becomes 119 on the first tick, the tick that
		// reaches 0 shows the resend text, and the next tick posts once more and cancels.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (countdown == 0) {
					handler.sendEmptyMessage(SHOW_TIME);
					timer.cancel();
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
		// Stops further ticks after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_yanzheng:
			// Ignored while a request is answered or a countdown runs; otherwise the input must be
			// non-empty and pass isPhone.
			if (countdown <= 0) {
				if (TextUtils.isEmpty(inputEditText.getText().toString())) {
					TipUtils.showToast(context, R.string.hint_phone);
				} else if (!FormatUtils.isPhone(inputEditText.getText()
						.toString())) {
					TipUtils.showToast(context, R.string.phone_unuse);
				} else {
					countdown = 120;
					getYanZheng();
				}

			}
			break;
		// Save button in the base top bar.
		case R.id.ll_base_top_more:// 保存
			if (isResume) {
				if (TextUtils.isEmpty(inputEditText.getText().toString())) {
					TipUtils.showToast(context, title
							+ getString(R.string.not_empty));

				} else if (mark.equals("4")
						&& !FormatUtils.isEmail(inputEditText.getText()
								.toString())) {// 邮箱格式验证
					TipUtils.showToast(context, R.string.email_unuse);
				} else if (mark.equals("3")
						&& !FormatUtils.isPhone(inputEditText.getText()
								.toString())) {
					TipUtils.showToast(context, R.string.phone_unuse);
				}else {
					upResumeInfo();
				}
			}else{
				if (TextUtils.isEmpty(inputEditText.getText().toString())) {
					TipUtils.showToast(context, title
							+ getString(R.string.not_empty));

				} else if (mark.equals("9")
						&& !FormatUtils.isEmail(inputEditText.getText()
								.toString())) {// 邮箱格式验证
					TipUtils.showToast(context, R.string.email_unuse);
				} else if (mark.equals("1")) {
					// The code is read only here, just before updataUserinfo sends it.
					verify_code = yanzhengEditText.getText().toString();
					if (TextUtils.isEmpty(verify_code)) {
						TipUtils.showToast(context, R.string.yan_zheng_empty);
					} else {
						updataUserinfo();
					}
				} else {

					// Any other profile mark is saved without a format check once it is non-empty.
					updataUserinfo();
				}
			}

			break;
		default:
			break;
		}

	}
}
