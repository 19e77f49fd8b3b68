/*
 * Signs a user in either with a typed username and password or through the hx sign-in flow, and on
 * success stores the user and closes. Both paths end in a background thread that posts a LOGIN
 * message whose arg1 is the server's response code; the handler on the main thread dismisses the
 * progress dialog, maps the code to a toast and saves the model and password only on 100. The hx
 * path is a chain through loginListener: the activity result yields a code, getAccessToken trades
 * it for a token, userInfo fetches the profile, and hxLogin sends it to the server.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.UserModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.model.UiError;
import com.albetia.hxhk.openapi.HHAPIFactory;
import com.albetia.hxhk.openapi.imp.HHAPI;
import com.albetia.hxhk.openapi.imp.HHUIListener;
import com.albetia.hxhk.tools.OAuthTools;
import com.albetia.hxhk.utils.HHCommonUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseActivity;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText usernameEditText, passEditText;// 用户名,密码
	private TextView loginTextView;// 登录
	private ImageView hxLoginImageView;// 汉信登录
	/**
	 * Filled by the worker thread before the message is sent and read by the handler only on code
	 * 100.
	 */
	private UserModel model;
	/** 登陆 */
	private static final int LOGIN = 0;
	/** 用户名 */
	private String userName = "";
	/** 密码 */
	private String userPwd = "";
	private HHAPI hxapi;
	/**
	 * Kept from the code step because its hxq value is needed when user info is requested with the
	 * token.
	 */
	private SendOAuth.RespCode respCode;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first, so every outcome, unknown codes included, clears the dialog opened
			// by login or hxLogin.
			dismissProgressDialog();
			switch (msg.what) {
			case LOGIN:
				switch (msg.arg1) {
				case 100:
					TipUtils.showToast(context, R.string.login_success);
					UserInfoUtils.saveUserInfo(context, model);
					UserInfoUtils.saveUserInfoByName(context, "User_Pwd", userPwd);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.name_pwd_error);
					break;
				// -1 is shown as a network error; any code other than 100, 101 or -1 falls to the
				// generic failure toast.
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.login_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	private HHUIListener loginListener = new HHUIListener() {

		@Override
		public void onError(UiError paramUiError) {
			TipUtils.showToast(context, R.string.authorize_failed);
		}

		@Override
		public void onComplete(Object arg0) {
			// One listener serves all three hx steps, so the result's type tells which step
			// finished and which to start next.
			if (arg0 instanceof SendOAuth.RespCode) {
				respCode = (SendOAuth.RespCode) arg0;
				showProgressDialog(R.string.logining);
				getAccessToken(respCode.code);
			} else if (arg0 instanceof SendOAuth.RespToken) {
				SendOAuth.RespToken respToken = (SendOAuth.RespToken) arg0;
				if (respToken.errCode == 100) {
					// respCode was set by the earlier code step of the same chain, so this branch
					// depends on that step having run first.
					hxapi.userInfo(respCode.hxq, respToken.token, loginListener);
				} else {
					dismissProgressDialog();
					TipUtils.showToast(context, R.string.get_hx_info_failed);
				}
			} else if (arg0 instanceof SendOAuth.RespUserInfo) {
				SendOAuth.RespUserInfo respUserInfo = (SendOAuth.RespUserInfo) arg0;
				if (respUserInfo.errCode == 100) {
					// Only profiles whose isCertificate is "1" go on to the server login; others
					// stop here with a toast.
					if ("1".equals(respUserInfo.isCertificate)) {
						hxLogin(respUserInfo);
					} else {
						dismissProgressDialog();
						TipUtils.showToast(context, R.string.hx_code_not_certificate);
					}
				} else {
					dismissProgressDialog();
					TipUtils.showToast(context, R.string.get_hx_info_failed);
				}

			}

		}

		@Override
		public void onCancel() {
			dismissProgressDialog();
			TipUtils.showToast(context, R.string.cancel_login);
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_login, null);
		loginTextView = (TextView) view.findViewById(R.id.tv_login);
		usernameEditText = (EditText) view.findViewById(R.id.et_login_number);
		passEditText = (EditText) view.findViewById(R.id.et_login_pwd);
		hxLoginImageView = (ImageView) ViewHelper.getView(view, R.id.img_login_hx);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setBackgroundResource(R.color.main_top_bg);
		titleBaseTextView.setText(R.string.login);
		moreBaseTextView.setText(R.string.reg_tittle);
		// Created once; a repeated initValues keeps the existing instance.
		if (hxapi == null) {
			hxapi = HHAPIFactory.createHHAPI(this, "YOUR_APP_ID");
		}
	}

	@Override
	protected void initListeners() {
		loginTextView.setOnClickListener(this);
		hxLoginImageView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
	}

	/**
	 * 检查输入并登录
	 */
	private void check() {
		// The username is checked first, so with both fields empty only the username message
		// appears.
		if (TextUtils.isEmpty(usernameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.login_number_empty);
		} else if (TextUtils.isEmpty(passEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.login_pwd_empty);
		} else {
			userName = usernameEditText.getText().toString();
			userPwd = passEditText.getText().toString();
			login();
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.login(userName, userPwd);
				// Model and code come from the same raw result; the model is stored only if the
				// handler sees code 100.
				model = ModelUtils.getModel("code", "result", UserModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = LOGIN;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private void hxLogin(SendOAuth.RespUserInfo respUserInfo) {

		final String hxCode = respUserInfo.hxCode;
		final String hxHeadImg = respUserInfo.userHeadImg;
		final String nickName = respUserInfo.userName;
		showProgressDialog(R.string.logining);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends the hx code, head image and nickname from the profile; the result is
				// handled exactly like a password login.
				String result = UserDataManager.hxLogin(hxCode, hxHeadImg, nickName, "");
				model = ModelUtils.getModel("code", "result", UserModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = LOGIN;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private void getAccessToken(String code) {
		SendOAuth.OAuthToken oAuthToken = new SendOAuth.OAuthToken();
		oAuthToken.clientSecret = "YOUR_CLIENT_SECRET";
		oAuthToken.code = code;
		// Same redirectUri as the code request sent from onClick.
		oAuthToken.redirectUri = "koreabook://signin";
		hxapi.getOAuthToken(oAuthToken, loginListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the hx sign-in request code is passed to the hx SDK. Other results are ignored here.
		if (requestCode == OAuthTools.REQUEST_CODE) {
			hxapi.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			check();
			break;
		case R.id.img_login_hx:
			// The sign-in request goes out only when the hx app is installed and supports the API;
			// otherwise the user is asked to download a newer one.
			if (hxapi.isHXAppInstalled() && hxapi.isHXAppSupportAPI()) {
				SendOAuth.OAuthCode oAuthCode = new SendOAuth.OAuthCode();
				oAuthCode.responseType = "code";
				oAuthCode.scope = "hxapi.sign_user_info";
				oAuthCode.redirectUri = "koreabook://signin";
				// state and nonce are fresh GUIDs on every tap.
				oAuthCode.state = HHCommonUtils.createGuid();
				oAuthCode.nonce = HHCommonUtils.createGuid();
				hxapi.sendOAuthCode(oAuthCode);
			} else {
				showToast(R.string.down_new_hx_apk);
			}
			break;
		case R.id.tv_base_top_more:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

}
