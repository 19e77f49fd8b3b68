/*
 * Shows the user's profile page and sends its menu taps on to other screens. On resume it picks
 * which header to show from the stored login and audit flags, fills the views from locally stored
 * user fields, and then logs in again on a worker thread to refresh them. Worker threads for the
 * profile refresh, the avatar upload and HX binding all post to one Handler, which switches on the
 * message kind and then on the server code in arg1. Binding an HX code runs a callback chain:
 * authorization code, then token, then user info, then a bind request. An avatar change goes from
 * the dialog to photo selection, then to onImageSelectFinish, which compresses the file and
 * uploads it.
 */
package com.albetia.baodian.han.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.baodian.han.AboutUsActivity;
import com.albetia.baodian.han.ImageBrowerActivity;
import com.albetia.baodian.han.LoginActivity;
import com.albetia.baodian.han.MyAccountActivity;
import com.albetia.baodian.han.MyCollectActivity;
import com.albetia.baodian.han.MyDataActivity;
import com.albetia.baodian.han.MyFriendListActivity;
import com.albetia.baodian.han.MyJobActivity;
import com.albetia.baodian.han.MyhouseActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.WjhFeedBackActivity;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.EditHeadImageModel;
import com.albetia.baodian.han.model.UpdateVersionModel;
import com.albetia.baodian.han.model.UserModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.model.UiError;
import com.albetia.hxhk.openapi.HHAPIFactory;
import com.albetia.hxhk.openapi.imp.HHAPI;
import com.albetia.hxhk.openapi.imp.HHUIListener;
import com.albetia.hxhk.utils.HHCommonUtils;
import com.albetia.utils.model.VersionModel;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.VersionUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class PersonalFragment extends BaseImageFragment implements View.OnClickListener{
	
	/**
	 * Labels cached by initView; onResume shows or hides the header ones according to the login
	 * and audit state.
	 */
	private TextView vipNumTextView, loginnameTextView,
			gradeTextView, integralTextView,balanceTextView,
			accountTextView,collectTextView,messageTextView,
			helpTextView,checkUpTextView,suggestionTextView,
			aboutUsTextView,exiTextView,toLoginTextView,hxCodeTextView;
	private RoundImageView imageView;
	private RelativeLayout toLoginLayout;
	/**
	 * havedAuditLayout is shown only for audited users, and hxCodeLayout only when someone is
	 * logged in.
	 */
	private LinearLayout havedLoginLayout,havedAuditLayout,hxCodeLayout;
	
	/** 路径 */
	private String smallPath = "";
	/**
	 * When false, the next onResume skips its refresh; it is cleared just before the photo picker
	 * opens and set back to true at the end of every onResume, so exactly one resume is skipped.
	 */
	private boolean is_first = true;
	
	/**
	 * Assigned in setData; the EDIT_IMAGE branch of the handler reuses it to show the new avatar.
	 */
	private  ImageUtils imageUtils;
	
	/**
	 * Message kinds carried in Message.what; the handler switches on GET_USER_INFO, EDIT_IMAGE and
	 * HX_BIND.
	 */
	private static final int GET_USER_INFO = 0;

	/**
	 * Written by the refresh and bind worker threads and read by the handler on its own thread
	 * after the matching message arrives.
	 */
	private UserModel model;
	private static final int EDIT_IMAGE = 1;
	private static final int HX_BIND = 2;

	/**
	 * Must run before initListeners, because that method attaches listeners to the views cached
	 * here.
	 */
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_user_center, null);
		
		imageView = (RoundImageView) view.findViewById(R.id.img_user_head);
		vipNumTextView = (TextView) view
				.findViewById(R.id.tv_vip_num);
		loginnameTextView = (TextView) view
				.findViewById(R.id.tv_login_name);
		gradeTextView = (TextView) view
				.findViewById(R.id.tv_grade);
		integralTextView = (TextView)view
				.findViewById(R.id.tv_integral);
		balanceTextView = (TextView)view
				.findViewById(R.id.tv_balance);
		accountTextView = (TextView) view
				.findViewById(R.id.tv_user_center_account);
		collectTextView = (TextView) view
				.findViewById(R.id.tv_user_center_collect);
		messageTextView = (TextView)view
				.findViewById(R.id.tv_user_center_message);
		helpTextView = (TextView)view
				.findViewById(R.id.tv_user_center_help);
		checkUpTextView = (TextView) view
				.findViewById(R.id.tv_user_center_check_up);
		suggestionTextView = (TextView)view
				.findViewById(R.id.tv_user_center_suggestion);
		aboutUsTextView = (TextView)view
				.findViewById(R.id.tv_user_center_about_us);
		exiTextView = (TextView) view
				.findViewById(R.id.tv_exit);
		toLoginTextView = (TextView) view
				.findViewById(R.id.tv_to_login);
		havedLoginLayout = (LinearLayout)view
				.findViewById(R.id.ll_haved_login);
		havedAuditLayout = (LinearLayout)view.findViewById(R.id.ll_haved_audit);
		toLoginLayout = (RelativeLayout) view
				.findViewById(R.id.rl_to_login);
		
		hxCodeLayout = (LinearLayout) ViewHelper.getView(view, R.id.ll_uc_hx_code);
		hxCodeTextView = (TextView) ViewHelper.getView(view, R.id.tv_uc_hx_code);
		
		addViewToContainer(view);
	}

	/**
	 * The HX client is created only when hxapi is still null, so repeated calls keep one instance
	 * for onClick, loginListener and onActivityResult.
	 */
	protected void initValues() {
		groundLayout.setVisibility(View.GONE);
		if (hxapi == null) {
			hxapi = HHAPIFactory.createHHAPI(getActivity(), "YOUR_APP_ID");
		}
		onFirstLoadSuccess();
	}

	/**
	 * The house, job and friend entries are looked up by id rather than cached, and onClick routes
	 * them by the same ids.
	 */
	protected void initListeners() {
		messageTextView.setOnClickListener(this);
		helpTextView.setOnClickListener(this);
		checkUpTextView.setOnClickListener(this);
		suggestionTextView.setOnClickListener(this);
		aboutUsTextView.setOnClickListener(this);
		accountTextView.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		exiTextView.setOnClickListener(this);
		toLoginTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		hxCodeLayout.setOnClickListener(this);
		containerBaseLayout.findViewById(R.id.tv_user_center_house).setOnClickListener(this);
		containerBaseLayout.findViewById(R.id.tv_user_center_job).setOnClickListener(this);
		containerBaseLayout.findViewById(R.id.tv_user_center_friend).setOnClickListener(this);
	}
	
	/**
	 * Three header states: not logged in shows only the login prompt; logged in with is_audit "0"
	 * hides the VIP number, points and balance; any other audit value also shows the VIP number
	 * and grade. In both logged-in cases the stored values are drawn first and getUserInfo then
	 * refreshes them from the server.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(is_first){
			if (!UserInfoUtils.isLogin(getActivity())) {
				hxCodeLayout.setVisibility(View.GONE);
				toLoginLayout.setVisibility(View.VISIBLE);
				havedLoginLayout.setVisibility(View.GONE);
				havedAuditLayout.setVisibility(View.GONE);
				exiTextView.setVisibility(View.INVISIBLE);
			} else {
				hxCodeLayout.setVisibility(View.VISIBLE);
				// An is_audit of "0" is the same test setData uses to pick the not-audited grade
				// label.
				if (UserInfoUtils.getUserInfo(getActivity(), "is_audit").equals("0")) {
					toLoginLayout.setVisibility(View.INVISIBLE);
					havedLoginLayout.setVisibility(View.VISIBLE);
					havedAuditLayout.setVisibility(View.GONE);
					exiTextView.setVisibility(View.VISIBLE);
					vipNumTextView.setVisibility(View.GONE);
					integralTextView.setVisibility(View.GONE);
					balanceTextView.setVisibility(View.GONE);
				} else {
					vipNumTextView.setVisibility(View.VISIBLE);

					toLoginLayout.setVisibility(View.INVISIBLE);
					havedLoginLayout.setVisibility(View.VISIBLE);
					havedAuditLayout.setVisibility(View.VISIBLE);
					gradeTextView.setVisibility(View.VISIBLE);
					integralTextView.setVisibility(View.GONE);
					balanceTextView.setVisibility(View.GONE);
					exiTextView.setVisibility(View.VISIBLE);
				}
				setData();
				getUserInfo();
			}
		}
		// Reset on every resume, so a false value set before the photo picker affects only the
		// first resume after it.
		is_first = true;
	}

	/** 本地数据 */
	private void setData(){		
		// Fills every header field from stored user info; for example the VIP text is the vip_num
		// string followed by source_system_id. Points and balance are filled even while hidden.
		imageUtils =ImageUtils.getInstance();
		if (TextUtils.isEmpty(UserInfoUtils.getUserInfo(getActivity(),
				"member_photo"))) {
			imageView.setImageResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(imageView,
					UserInfoUtils.getUserInfo(getActivity(), "member_photo"),
					null);
		}
		
		vipNumTextView
		.setText(new StringBuilder()
				.append(getActivity().getResources()
						.getString(R.string.vip_num))
				.append(UserInfoUtils.getUserInfo(
						getActivity(), "source_system_id")).toString());
		String grade;
		String login_name;
		// Unaudited users get the audit-state label in place of a grade and the alternate
		// login-name prefix.
		if(UserInfoUtils.getUserInfo(context, "is_audit").equals("0")){
			grade = getString(R.string.audit_state)+getString(R.string.not_audit);
			login_name = getString(R.string.login_name_other);
		}else{
			grade = getString(R.string.grade)+UserInfoUtils.getUserInfo(getActivity(), "grade_name");
			login_name = getString(R.string.login_name);
		}
		loginnameTextView.setText(login_name+UserInfoUtils.getUserInfo(getActivity(), "login_name"));
		gradeTextView.setText(grade);
		integralTextView.setText(getActivity().getResources()
				.getString(R.string.integral)
				+ UserInfoUtils.getUserInfo(getActivity(), "member_point"));
		balanceTextView.setText(getActivity().getResources()
				.getString(R.string.balance)
				+UserInfoUtils.getUserInfo(getActivity(), "member_fees"));
		
		// An empty msg_no shows the not_bind text, and onClick compares against that same text to
		// decide whether to start binding.
		String hxCode = UserInfoUtils.getUserInfo(getActivity(), "msg_no");
		if (TextUtils.isEmpty(hxCode)) {
			hxCodeTextView.setText(R.string.not_bind);
		} else {
			hxCodeTextView.setText(hxCode);
		}
	}
	
	/** 设置数据 */
	private void setDataByModel() {
		// Redraws only the avatar, VIP number, login name and grade from the server model; points,
		// balance and the HX code keep their stored values. The audit branch still reads the local
		// store, which the handler has just updated from this model.
		ImageUtils imageUtils =ImageUtils.getInstance();
		if (TextUtils.isEmpty(model.getMember_photo())) {
			imageView.setImageResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(imageView,model.getMember_photo(),
					null);
		}
		
		vipNumTextView.setText(getActivity().getResources()
				.getString(R.string.vip_num)
				+ model.getSource_system_id());
		String grade;
		String login_name;
		if(UserInfoUtils.getUserInfo(context, "is_audit").equals("0")){
			grade = getString(R.string.audit_state)+getString(R.string.not_audit);
			login_name = getString(R.string.login_name_other);
		}else{
			grade = getString(R.string.grade)+model.getGrade_name();
			login_name = getString(R.string.login_name);
		}
		
		loginnameTextView.setText(login_name+model.getLogin_name());
		gradeTextView.setText(grade);
	}
	
	/** 获取用户信息 */
	private void getUserInfo(){
		// Logs in again with the stored login_name and User_Pwd, parses the reply into the shared
		// model, and posts GET_USER_INFO with the response code in arg1.
		new Thread(new Runnable() {
			
			public void run() {
				String result = UserDataManager.login(
						UserInfoUtils.getUserInfo(context, "login_name"),
						UserInfoUtils.getUserInfo(context, "User_Pwd"));
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				model = ModelUtils.getModel("code", "result",
						UserModel.class, result, true);
				msg.arg1 = code;
				msg.what = GET_USER_INFO;
				handler.sendMessage(msg);
				
			}
		}).start();
	}

	/** 上传头像 */
	private void editImage() {
		// This progress dialog is closed by the handler, which dismisses dialogs for every message
		// it receives.
		TipUtils.showProgressDialog(context, R.string.editing_img);
		
		new Thread(new Runnable() {
			
			public void run() {
				// The upload reply is Base64-decoded with NO_WRAP first, and both the model and
				// the code are parsed from the decoded text.
				String result = Base64Utils.decode(UserDataManager.editHeadImage(smallPath,
						UserInfoUtils.getUserInfo(context, "user_id"),
						UserInfoUtils.getUserInfo(context, "is_audit")), Base64.NO_WRAP);
				
				EditHeadImageModel model = ModelUtils.getModel("code", "result",
						EditHeadImageModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = EDIT_IMAGE;
				msg.arg1 = code;
				msg.obj = model;
				Log.i("225114","发送handler时间==="+System.currentTimeMillis());
				handler.sendMessage(msg);				
			}
		}).start();
	}
	
	/**
	 * A no-argument Handler is bound to the Looper of the thread that builds the fragment. Both
	 * progress dialogs are dismissed before the switch, so every result ends whatever wait
	 * indicator is showing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			dismissProgressDialog();
			switch (msg.what) {
			case GET_USER_INFO:
				switch (msg.arg1) {
				// Code 100 means success for all three message kinds; here the refreshed model is
				// saved locally before being drawn.
				case 100:
					UserInfoUtils.saveUserInfo(getActivity(), model);
					setDataByModel();
					Log.i("225114", "审核状太==="+model.getIs_audit());
					
					break;
				default:
					break;
				}
				if (model != null) {
					TextUtils.isEmpty(model.getUser_id());
				}
				break;
			// On 100 the returned member_photo is stored, the local compressed file is shown, and
			// onResume runs again. Trace: the edit tap clears is_first, the resume after the
			// picker skips its refresh and sets it true, so this call redraws from the new stored
			// photo.
			case EDIT_IMAGE:
				switch (msg.arg1) {
				case 100:
					Log.i("225114","showToast时间==="+System.currentTimeMillis());
					TipUtils.showToast(context, R.string.edit_su);
					EditHeadImageModel model2 = (EditHeadImageModel) msg.obj;
					
					UserInfoUtils.saveUserInfoByName(context, "member_photo", model2.getMember_photo());
					
					Log.i("225114", "loadImage时间==="+System.currentTimeMillis());
					imageUtils.loadImage(imageView, smallPath, null);
					Log.i("225114", "loadImage完成时间==="+System.currentTimeMillis());
					onResume();
					break;
				// Every failure code listed maps to its own toast; a code not listed here, such as
				// 106, shows nothing.
				case 101:
					TipUtils.showToast(context, R.string.edit_fa);
					break;
				case 102:
					TipUtils.showToast(context, R.string.net_intent_fa);
					break;
				case 103:
					TipUtils.showToast(context, R.string.file_empty);
					break;
				case 104:
					TipUtils.showToast(context, R.string.format_error);
					break;
				case 105:
					TipUtils.showToast(context, R.string.file_too_big);
					break;
				case 107:
					TipUtils.showToast(context, R.string.edit_fa);
					break;
				case 100001:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					break;
				}
				break;
			// On 100 the code passed in msg.obj is displayed and stored as msg_no; 103 means
			// already bound; -1 means a network error; any other code shows the generic bind
			// failure.
			case HX_BIND:
				switch (msg.arg1) {
				case 100:
					TipUtils.showToast(context, R.string.bind_su);
					hxCodeTextView.setText((String)msg.obj);
					UserInfoUtils.saveUserInfoByName(context, "msg_no", (String)msg.obj);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					TipUtils.showToast(context, R.string.hx_code_already_bind);
					break;
				default:
					TipUtils.showToast(context, R.string.bind_fa);
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	
	/** 显示对话框 */
	private void showDialog(final int mark) {

		final Dialog dialog = new Dialog(getActivity(), R.style.albetia_dialog);
		View view = View.inflate(getActivity(), R.layout.dialog_black, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// 得到屏幕宽度
		params.width = ScreenUtils.getScreenWidth(getActivity())
				- DensityUtils.dip2px(getActivity(), 30);

		dialog.getWindow().setAttributes(params);
		TextView ediTextView = (TextView) view
				.findViewById(R.id.tv_edit);
		TextView checkTextView = (TextView) view
				.findViewById(R.id.tv_check);
		TextView hintTextView = (TextView) view
				.findViewById(R.id.tv_hint);
		TextView contextTextView = (TextView) view
				.findViewById(R.id.tv_tip_content);
		switch (mark) {
		case 0://修改头像
			ediTextView.setText(R.string.edit_img);
			checkTextView.setText(R.string.ckeck_big_img);
			hintTextView.setVisibility(View.GONE);
			contextTextView.setText(R.string.choose_operate);
			break;
			
		case 2://退出登录
			checkTextView.setText(R.string.yes_exit);
			ediTextView.setText(R.string.no_dont_exit);
			hintTextView.setVisibility(View.GONE);
			contextTextView.setText(R.string.is_exit);
			break;
			
		default:
			break;
		}

		dialog.show();

		// 查看大图
		checkTextView.setOnClickListener(new View.OnClickListener() {

			// Confirm button: for mark 0 it opens the image browser with the stored photo as both
			// the small and big list and posi 1. For mark 2 it clears the stored user info and
			// reruns onResume so the header is redrawn from that cleared state.
			public void onClick(View v) {
				Intent intent;
				switch (mark) {
				case 0:
					List<String> smallList = new ArrayList<String>();
					List<String> bigList = new ArrayList<String>();
					smallList.add(UserInfoUtils.getUserInfo(getActivity(),
							"member_photo"));
					bigList.add(UserInfoUtils.getUserInfo(getActivity(),
							"member_photo"));
					intent = new Intent(getActivity(), ImageBrowerActivity.class);
					
					intent.putExtra("list", (Serializable) smallList);
					intent.putExtra("big", (Serializable) bigList);
					intent.putExtra("posi", 1);
					intent.putExtra("bg", R.color.login_bg);
					startActivity(intent);
					break;
					
				case 2:
					UserInfoUtils.resetUserInfo(getActivity());
					onResume();
					break;
				default:
					break;
				}
				dialog.cancel();
			}
		});
		// 修改头像
		ediTextView.setOnClickListener(new View.OnClickListener() {

			// Change button: sets smallPath, the compressed upload file, and savePath, a field
			// outside this file, to timestamped jpg names in the cache directory. The two
			// timestamps can differ by a few milliseconds. is_first is cleared so returning from
			// the picker does not trigger a refresh.
			public void onClick(View v) {
				if(mark == 0){
					String Path = ConstantParam.BASE_CACHR_DIR;
					String name = System.currentTimeMillis() + ".jpg";
					smallPath = Path + name;
					savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
					is_first = false;
					showSelectPhotoWindow(false);
				}

				dialog.dismiss();
			}
		});

		
	}
	/**
	 * Compresses the chosen image into smallPath with a size argument of 300*1024 (307200) and 200
	 * by 200, then starts the upload from that file.
	 */
	protected void onImageSelectFinish(String path, Intent data) {
		
		ImageUtils.compressImageFile(path, smallPath, 300 * 1024, 200,
				200);
		editImage();
	}
	
	/**
	 * Saves the pending upload path and the header texts so that onRestoreInstanceState can redraw
	 * them without a server call.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", smallPath);
		outState.putString("show_path", UserInfoUtils.getUserInfo(context, "member_photo"));
		outState.putString("vipnum", vipNumTextView.getText().toString());
		outState.putString("loginname", loginnameTextView.getText().toString());
		outState.putString("grade", gradeTextView.getText().toString());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		smallPath = savedInstanceState.getString("path");
		String vipnum = savedInstanceState.getString("vipnum");
		String show_path = savedInstanceState.getString("show_path");
		String loginname = savedInstanceState.getString("loginname");
		String grade = savedInstanceState.getString("grade");
		
		ImageUtils.getInstance().loadImage(imageView, show_path, null);
		vipNumTextView.setText(vipnum);
		loginnameTextView.setText(loginname);
		gradeTextView.setText(grade);
	}
	
	
	/** 获取版本号 */
	private void getVersion() {

		// VersionUtils is given the download target HanBaoDian.apk in the cache directory, and
		// this subclass supplies the version lookup. When the reply does not parse, an empty
		// VersionModel is returned.
		new VersionUtils(context, ConstantParam.BASE_CACHR_DIR
				+ "HanBaoDian.apk", true) {

			@Override
			public VersionModel getNewVersionInfo() {
				String result = EncyclopediasDataManager.getVersion();
				UpdateVersionModel versionModel = ModelUtils.getModel("code",
						"result", UpdateVersionModel.class, result, true);
				VersionModel model = new VersionModel();
				if (versionModel != null) {
					model.setAddress(versionModel.getItunes_url());
					model.setEditionName(versionModel.getVersion_name());
					model.setEditionNum(versionModel.getVersion_num());
					model.setUpdateContent(versionModel.getUpdate_content());
				}
				return model;
			}
		}.getNewVersion();

		

	}
	
	/** 绑定HX账号 */
	private void hxBind(SendOAuth.RespUserInfo userInfo) {
		// The user fields are copied into finals before the thread starts; hxCode also goes out as
		// msg.obj so the handler can show and store it on success.
		final String userId = UserInfoUtils.getUserInfo(context, "user_id");
		final String hxCode = userInfo.hxCode;
		final String hxHeadImg = userInfo.userHeadImg;
		final String nickName = userInfo.userName;
		
		showProgressDialog(R.string.binding);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManager.hxBind(userId, hxCode, hxHeadImg, nickName);
				model = ModelUtils.getModel("code", "result", UserModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.obj = hxCode;
				msg.what = HX_BIND;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	// HX开放平台接口
	private HHAPI hxapi;
	
	/**
	 * Saved from the first callback because the later user-info request needs its hxq together
	 * with the token.
	 */
	private SendOAuth.RespCode respCode;
	
	/**
	 * Trades the authorization code for a token; the answer comes back to loginListener as a
	 * RespToken.
	 */
	private void getAccessToken(String code) {
		SendOAuth.OAuthToken token = new SendOAuth.OAuthToken();
		token.clientSecret = "YOUR_CLIENT_SECRET";
		token.code = code;
		token.redirectUri = "koreabook://signin";
		hxapi.getOAuthToken(token, loginListener);
	}
	
	/**
	 * One listener drives every step by branching on the result type. RespCode leads to a token
	 * request; a RespToken with errCode 100 leads to a user-info request; a RespUserInfo with
	 * errCode 100 and isCertificate "1" leads to hxBind. Every other outcome closes the progress
	 * dialog and shows a toast.
	 */
	private HHUIListener loginListener = new HHUIListener() {
		
		@Override
		public void onError(UiError paramUiError) {
			TipUtils.showToast(context, R.string.authorize_failed);
		}
		
		@Override
		public void onComplete(Object obj) {
			if (obj instanceof SendOAuth.RespCode) {
				respCode = (SendOAuth.RespCode) obj;
				showProgressDialog(R.string.logining);
				getAccessToken(respCode.code);
			} else if (obj instanceof SendOAuth.RespToken) {
				SendOAuth.RespToken respToken = (SendOAuth.RespToken) obj;
				if (respToken.errCode == 100) {
					hxapi.userInfo(respCode.hxq, respToken.token, loginListener);
				} else {
					dismissProgressDialog();
					TipUtils.showToast(context, R.string.get_hx_info_failed);
				}
			} else if (obj instanceof SendOAuth.RespUserInfo) {
				SendOAuth.RespUserInfo respUserInfo = (SendOAuth.RespUserInfo) obj;
				if (respUserInfo.errCode == 100) {
					if ("1".equals(respUserInfo.isCertificate)) {
						hxBind(respUserInfo);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed to hxapi together with loginListener, which may be how
		// the HX authorization result returns here.
		hxapi.onActivityResultData(requestCode, resultCode, data, loginListener);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case either opens a screen, shows a dialog or starts a flow; ids with no case are
		// ignored.
		switch (v.getId()) {
		case R.id.img_user_head:
			showDialog(0);
			break;
		case R.id.tv_to_login:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_center_account://账号管理
			
			intent = new Intent(getActivity(), MyAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_center_collect:
			intent = new Intent(getActivity(), MyCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_center_house:
			startActivity(new Intent(getActivity(), MyhouseActivity.class));
			break;
		case R.id.tv_user_center_job:
			startActivity(new Intent(getActivity(), MyJobActivity.class));
			break;
		case R.id.tv_user_center_friend:
			intent = new Intent(getActivity(), MyFriendListActivity.class);
			intent.putExtra("menu", true);
			intent.putExtra("title", getString(R.string.my_friend));
			startActivity(intent);
			break;
		case R.id.tv_user_center_message:
			intent = new Intent(getActivity(), MyDataActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_uc_hx_code:
			// Binding starts only when the HX app is installed and supports the API, and only
			// while the shown code is empty or the not_bind text; an already bound code does
			// nothing. state and nonce are fresh GUIDs for each request.
			if (hxapi.isHXAppInstalled() && hxapi.isHXAppSupportAPI()) {
				String hxCode = hxCodeTextView.getText().toString().trim();
				if (TextUtils.isEmpty(hxCode) || getString(R.string.not_bind).equals(hxCode)) {
					SendOAuth.OAuthCode code = new SendOAuth.OAuthCode();
					
					code.responseType = "code";
					code.scope = "hxapi.sign_user_info";
					code.redirectUri = "koreabook://signin";
					code.state = HHCommonUtils.createGuid();
					code.nonce = HHCommonUtils.createGuid();
					hxapi.sendOAuthCode(code);
				}
			} else {
				showToast(R.string.down_new_hx_apk);
			}
			break;
		case R.id.tv_user_center_help:
			intent = new Intent(context, AboutUsActivity.class);
			intent.putExtra("title",getString(R.string.help));
			// AboutUsActivity is reused for two pages: mark 1 with the help title here, mark 0
			// with the about-us title below.
			intent.putExtra("mark", 1);
			startActivity(intent);
			break;
		case R.id.tv_user_center_check_up:
			getVersion();
			break;
		case R.id.tv_user_center_suggestion:
			intent = new Intent(getActivity(), WjhFeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_center_about_us:
			intent = new Intent(context, AboutUsActivity.class);
			intent.putExtra("title",getString(R.string.about_us));
			intent.putExtra("mark", 0);
			startActivity(intent);
			break;
		case R.id.tv_exit:
			showDialog(2);
			break;
		default:
			break;
		}
	}
}
