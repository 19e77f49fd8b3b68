/*
 * Feedback screen where the user types a message and confirms to send it on a background thread
 * while a progress dialog shows. A handler then reports the server's response code and closes the
 * screen on success. Leaving by the back key or by the top back button first asks whether to give
 * up the edit.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.utils.DialogUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 意见反馈页面
 * 
 */
public class WjhFeedBackActivity extends BaseActivity implements View.OnClickListener {

	/** 意见反馈标记*/
	private static final int FEED_BACK = 0;

	/** 输入框*/
	private EditText feedEditText;
	/** 确定按钮*/
	private TextView okTextView;

	/**
	 * Created on the thread that builds the activity, the main thread, so the worker's result is
	 * shown there. It always dismisses the progress dialog first; an arg1 of -1 means a network
	 * error, 100 means success and also finishes the activity, and any other value means failure.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case FEED_BACK:
				switch (msg.arg1) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.back_su);
					finish();
					break;
				default:
					TipUtils.showToast(context, R.string.back_fa);
					break;
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		View contentView = View.inflate(context, R.layout.activity_feed_back,
				null);
		feedEditText = (EditText) contentView.findViewById(R.id.et_feed_back);
		okTextView = (TextView) contentView.findViewById(R.id.tv_feed_black);
		addViewToContainer(contentView);
	}

	@Override
	protected void initValues() {
		// The top bar spans the full screen width at the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setBackgroundColor(context.getResources().getColor(R.color.main_top_bg));
		titleBaseTextView.setText(R.string.feed_back);
	}

	@Override
	protected void initListeners() {
		okTextView.setOnClickListener(this);
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only if the user confirms
		// in the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtils.showOptionDialog(context,
					getString(R.string.give_up_edit),
					new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
							finish();
						}
					}, new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 发送意见反馈
	 */
	private void feedBack() {
		TipUtils.showProgressDialog(context, R.string.feeding);
		// The request runs off the main thread, and its parsed response code goes back through the
		// handler under FEED_BACK.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonString = UserDataManager.feedBack(context,
						feedEditText.getText().toString());
				int responceCode = JsonParse.getResponceCode(jsonString);
				Message msg = handler.obtainMessage();
				msg.arg1 = responceCode;
				msg.what = FEED_BACK;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_feed_black:
			if (TextUtils.isEmpty(feedEditText.getText().toString())) {
				TipUtils.showToast(context, R.string.feed_empty);
			} else {
				feedBack();
			}
			break;

		// The top back button shows the same give-up confirmation as the hardware back key.
		case R.id.tv_base_top_back:
			DialogUtils.showOptionDialog(context,
					getString(R.string.give_up_edit),
					new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
							finish();
						}
					}, new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, true);
			break;

		default:
			break;
		}

	}

}
