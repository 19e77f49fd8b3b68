/*
 * Shows the signed-in user's profile and lets each field be edited. A worker thread fetches the
 * profile with UserDataManager.getUserDetail, parses it into the shared model field and posts
 * GET_UESR_INFO to the handler, which fills the text views on the main thread. Tapping a field
 * stores a request code in mark and opens EditUserInfoActivity or EditAddressActivity.
 * onActivityResult then copies the returned value into model and the matching view. Sex is edited
 * here instead: the dialog sets str_value, a second thread sends it with mark, and the handler
 * applies it to model only when the server answers 100.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.UserDetailModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 我的资料页面
 */
public class MyDataActivity extends BaseDataActivity implements View.OnClickListener {

	/**
	 * Each view shows a fixed label string followed by a model value, so every update rebuilds the
	 * whole text from getString plus the value.
	 */
	private TextView usernameTextView, areaTextView, sexTextView,
			postTextView, phoneTextView, qqTextView, weixinTextView,
			wwTextView, emailTextView, addressTextView, editpswTextView;

	/**
	 * The two msg.what codes posted by the worker threads to the one handler, whose switch picks
	 * the branch by them.
	 */
	private final int GET_UESR_INFO = 0;// 获取用户个人信息
	private final int UP_DATA_USERINFO = 1;// 修改性别后更新UI
	/**
	 * Written by the fetch thread and by onActivityResult, and read on the main thread; the
	 * handler treats null after a fetch as a failed load.
	 */
	private UserDetailModel model;
	/**
	 * Sex value ("0" or "1") chosen in the dialog; it is set before updataUserinfo starts so the
	 * thread sends it, and the handler copies it into model on success.
	 */
	private String str_value = "";
	/**
	 * Request code of the field last tapped: 1 phone, 2 sex, 3 address, 4 QQ, 5 weixin, 6
	 * wangwang, 8 job, 9 email. It goes to startActivityForResult and, as a string, to the update
	 * request.
	 */
	private int mark=-1;
	/**
	 * Created with no looper argument, so it binds to the thread that constructs the activity and
	 * runs handleMessage there; worker threads reach the views only through it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissing first, for every message, closes the dialog shown by updataUserinfo
			// whatever the outcome.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case GET_UESR_INFO:
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					// An empty member id means the reply parsed but holds no profile, so it gets
					// the no-data state rather than the failure state.
					if (TextUtils.isEmpty(model.getMember_id())) {
						onFirstLoadNoData(R.string.hint_no_data,
								R.drawable.loadding_no_data);
					} else {
						onFirstLoadSuccess();
						setValuesByModel();
					}
				}
				break;
				case UP_DATA_USERINFO:
					// arg1 holds the code from JsonParse.getResponceCode. Only 100 changes model
					// and the view; every other code just shows a toast.
					int u_code = msg.arg1;
					switch (u_code) {
					case 100:
						TipUtils.showToast(context, R.string.edit_su);
						Log.i("chen", "修改后的性别==="+str_value);
						// model changes only after the server confirms, so the dialog's equality
						// checks compare against the saved value. Example: model sex "0", user
						// picks woman, str_value "1", code 100 sets model to "1" and the view to
						// the sex label plus woman.
						model.setMember_sex(str_value);
						// Any value other than "0" is shown as woman, as in setValuesByModel.
						if(str_value.equals("0")){
							String sex=getString(R.string.sex)+getString(R.string.men);
							sexTextView.setText(sex);
						}else{
							String sex=getString(R.string.sex)+getString(R.string.woman);
							sexTextView.setText(sex);
						}
						
						break;
					case 101:
						TipUtils.showToast(context, R.string.edit_fa);
						break;
					case 102:
						TipUtils.showToast(context, R.string.net_intent_fa);
						break;
					case -1:
						TipUtils.showToast(context, R.string.net_error);
						break;

					default:
						TipUtils.showToast(context, R.string.edit_fa);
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
		// Views are looked up here; initListeners attaches click handlers to these fields, so it
		// depends on them being set.
		View view = View
				.inflate(context, R.layout.activity_my_message, null);
		// 找出界面中的控件
		usernameTextView = (TextView) view.findViewById(R.id.tv_user_name);
		areaTextView = (TextView) view.findViewById(R.id.tv_area);
		sexTextView = (TextView) view.findViewById(R.id.tv_sex);
		postTextView = (TextView) view.findViewById(R.id.tv_post);
		phoneTextView = (TextView) view.findViewById(R.id.tv_phone);
		qqTextView = (TextView) view.findViewById(R.id.tv_qq);
		weixinTextView = (TextView) view.findViewById(R.id.tv_weixin);
		wwTextView = (TextView) view.findViewById(R.id.tv_ww);
		emailTextView = (TextView) view.findViewById(R.id.tv_email);
		addressTextView = (TextView) view.findViewById(R.id.tv_address);
		editpswTextView = (TextView) view.findViewById(R.id.tv_edit_psw);
		containerBaseLayout.addView(view);
	}
	
	@Override
	protected void initValues() {
		// Sizes the top bar to full screen width and the height_base_top dimension, then starts
		// the first fetch.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.my_message);
		topBaseLayout.setBackgroundResource(R.color.main_top_center_blue);
		getUesrinfo();
	}

	@Override
	protected void initListeners() {
		// usernameTextView and areaTextView get no listener, so the login name and registration
		// area cannot be edited on this screen.
		sexTextView.setOnClickListener(this);
		postTextView.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		qqTextView.setOnClickListener(this);
		weixinTextView.setOnClickListener(this);
		emailTextView.setOnClickListener(this);
		wwTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		editpswTextView.setOnClickListener(this);
	}
	
	protected void onLoad(){
		// Runs the base handling first, then fetches the profile again.
		super.onLoad();
		getUesrinfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("225114", "执行onActivityResult");
		Log.i("225114", "执行resultCode==="+resultCode);
		Log.i("225114", "执行data==="+data);
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 2 returns one edited text field in the "info" extra, with requestCode naming
		// the field. resultCode 1 returns a whole edited model from the address screen.
		if(resultCode==2){//用户信息
			switch (requestCode) {
			case 1://手机号码
				Log.i("chen","执行了String前");
				model.setMember_tel(data.getStringExtra("info"));
				// Of the fields edited here, only the phone number is also written to stored user
				// info, under the same key setValuesByModel saves.
				UserInfoUtils.saveUserInfoByName(context, "member_tel", data.getStringExtra("info"));
				phoneTextView.setText(getString(R.string.phone)+data.getStringExtra("info"));
				Log.i("chen","执行了String后");
				break;
			case 4://qq号码
				model.setQq(data.getStringExtra("info"));
				qqTextView.setText(getString(R.string.QQ)+data.getStringExtra("info"));
				break;	
			case 5://微信号
				model.setWeixin(data.getStringExtra("info"));
				weixinTextView.setText(getString(R.string.weixin)+data.getStringExtra("info"));
				break;
			case 6://旺旺号
				model.setWangwang(data.getStringExtra("info"));
				wwTextView.setText(getString(R.string.ww)+data.getStringExtra("info"));
				break;	
			case 8://职位
				String post;
				// The job label depends on area_source as in setValuesByModel, so the label stays
				// the same after an edit.
				if(model.getArea_source().equals("1")){
					post=getString(R.string.zaihan)+data.getStringExtra("info");
				}else{
					post=getString(R.string.post)+data.getStringExtra("info");
				}
				model.setMember_job(data.getStringExtra("info"));
				postTextView.setText(post);
				break;
			case 9://电子邮件
				model.setEmail(data.getStringExtra("info"));
				emailTextView.setText(getString(R.string.my_email)+data.getStringExtra("info"));
				break;
			}
		}else if(resultCode==1){//收货地址
			Log.i("chen", "执行了model前");
			// Replaces the whole model with the one the address screen returned, so its fields
			// override those loaded here.
			model = (UserDetailModel) data.getSerializableExtra("model");
			Log.i("chen", "执行了model后");
			Log.i("chen", "地址信息===="+model.getCountry_name());
			// Address parts are joined with no separator, in the same order as setValuesByModel.
			String address = model.getCountry_name()+model.getProvince_name()+model.getCity_name()+
					model.getDistrict_name()+model.getAddress_detail();
			addressTextView.setText(address);
		}
	}

	/**
	 * 根据model给设置界面
	 */
	private void setValuesByModel() {
		// Reached only from the handler after a non-empty member id, so model is set when this
		// runs.
		String user_name = getString(R.string.user_name) + model.getLogin_name();
		//保存手机号码
		UserInfoUtils.saveUserInfoByName(context,"member_tel", model.getMember_tel());
		usernameTextView.setText(user_name);
		String country;
		String post;
		// area_source "1" selects the han area label and the zaihan job prefix; any other value
		// uses the china label and the plain post prefix.
		if(model.getArea_source().equals("1")){
			country=getString(R.string.han);
			post=getString(R.string.zaihan)+model.getMember_job();
		}else{
			country=getString(R.string.china);
			post=getString(R.string.post)+model.getMember_job();
		}
		String area = getString(R.string.zhuce_area)+country;
		areaTextView.setText(area);
		String sex;
		// Sex "0" reads as men, any other value as woman.
		if(model.getMember_sex().equals("0")){
			sex = getString(R.string.men);
		}else {
			sex = getString(R.string.woman);
		}
		sex = getString(R.string.sex) + sex;	
		sexTextView.setText(sex);
		postTextView.setText(post);
		String phone = getString(R.string.phone) + model.getMember_tel();
		phoneTextView.setText(phone);
		String qq = getString(R.string.QQ) + model.getQq();
		qqTextView.setText(qq);
		String weixinq = getString(R.string.weixin) + model.getWeixin();
		weixinTextView.setText(weixinq);
		String ww = getString(R.string.ww) + model.getWangwang();
		wwTextView.setText(ww);
		String email = getString(R.string.my_email) + model.getEmail();
		emailTextView.setText(email);
		String address = model.getCountry_name()+model.getProvince_name()+model.getCity_name()+
				model.getDistrict_name()+model.getAddress_detail();
		addressTextView.setText(address);
		String editPsw = getString(R.string.edit_psw);
		editpswTextView.setText(editPsw);
	}

	/**
	 * 获取用户信息
	 */
	private void getUesrinfo() {
		// The network call runs off the main thread, and the result reaches the views only through
		// the handler message sent after model is written.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManager.getUserDetail(context);
				// Reads the response by its "code" and "result" keys into a UserDetailModel.
				model = ModelUtils.getModel("code", "result",
						UserDetailModel.class, result, true);
				handler.sendEmptyMessage(GET_UESR_INFO);
			}
		}).start();
	}

	/**
	 * 更新用户信息
	 */
	private void updataUserinfo() {
		// The progress dialog opens on the main thread before the thread starts, and the handler
		// closes it when the reply arrives.
		TipUtils.showProgressDialog(context, R.string.editing_data);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The first six arguments are empty strings; besides them it sends str_value, mark
				// as a string, and the audit flag and user id from stored user info.
				String result = UserDataManager.upDataUserinfo("", "", "", "", "","",str_value,String.valueOf(mark),UserInfoUtils.getUserInfo(context, "is_audit"),UserInfoUtils.getUserInfo(context, "user_id"));
				// The parsed code is passed in arg1 so the handler can pick the toast.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = UP_DATA_USERINFO;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		// Each editing case sets mark first; the same number comes back as requestCode in
		// onActivityResult.
		switch (v.getId()) {
		case R.id.tv_email :
			mark = 9;
			Intent intent_email= new Intent();
			// The edit screen gets mark as a string, the current value as "message" and a title.
			intent_email.putExtra("mark", String.valueOf(mark));
			intent_email.putExtra("message", model.getEmail());
			intent_email.putExtra("title", getString(R.string.e_email));
			intent_email.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intent_email,mark);
			break;
		case R.id.tv_phone:	//手机号码
				mark = 1;
				Intent intent= new Intent();
				intent.putExtra("mark", String.valueOf(mark));
				intent.putExtra("title", getString(R.string.e_phone));
				intent.putExtra("message", model.getMember_tel());
				intent.setClass(context, EditUserInfoActivity.class);
				startActivityForResult(intent,mark);
			break;
		case R.id.tv_sex:
			mark = 2;
			// Sex is changed in a dialog on this screen rather than in a separate activity.
			showDialog();
			break;
		case R.id.tv_post:
			mark = 8;
			String title;
			if(model.getArea_source().equals("1")){
				title=getString(R.string.e_zaihan);
			}else{
				title=getString(R.string.e_job);
			}
			Intent intenta= new Intent();
			intenta.putExtra("mark", String.valueOf(mark));
			intenta.putExtra("title", title);
			intenta.putExtra("message", model.getMember_job());
			intenta.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intenta,mark);
			break;
		case R.id.tv_qq:	//QQ号码
			mark = 4;
			Intent intentq= new Intent();
			intentq.putExtra("mark", String.valueOf(mark));
			intentq.putExtra("title", getString(R.string.e_qq));
			intentq.putExtra("message", model.getQq());
			intentq.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intentq,mark);
			break;
		case R.id.tv_weixin:	//微信号码
			mark = 5;
			Intent intenti= new Intent();
			intenti.putExtra("mark", String.valueOf(mark));
			intenti.putExtra("title", getString(R.string.e_weixin));
			intenti.putExtra("message", model.getWeixin());
			intenti.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intenti,mark);
			break;
		case R.id.tv_ww:	//旺旺号码
			mark = 6;
			Intent intentw= new Intent();
			intentw.putExtra("mark", String.valueOf(mark));
			intentw.putExtra("message", model.getWangwang());
			intentw.putExtra("title", getString(R.string.e_ww));
			intentw.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intentw,mark);
			break;
		case R.id.tv_address:	//收货地址
			// The address screen gets the whole model; onActivityResult reads a model back when
			// resultCode is 1.
			mark = 3;
			Intent intentd = new Intent();
			intentd.putExtra("model", model);
			intentd.setClass(context, EditAddressActivity.class);
			startActivityForResult(intentd, mark);
			break;
		case R.id.tv_edit_psw:	//修改密码
			// Started with startActivity, so no result comes back to onActivityResult.
			Intent intent_psw = new Intent();
			intent_psw.setClass(context, EditPswActivity.class);
			startActivity(intent_psw);
			break;
		}
	}

	/**
	 * Builds a dialog from the dialog_edit_img layout and relabels its hint and two option views
	 * for choosing the sex.
	 */
	private void showDialog() {
		// 新建dialog
		final Dialog dialog = new Dialog(this,
				R.style.albetia_dialog);
		View view = View
				.inflate(this, R.layout.dialog_edit_img, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Example: a 1080 px wide screen gives a 540 px wide dialog.
		params.width = ScreenUtils.getScreenWidth(this) / 2;
		dialog.getWindow().setAttributes(params);
		// 初始化界面控件
		TextView chinaTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_Chinese);
		TextView hintTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_tip_content);
		TextView hanTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_han);
		hintTextView.setText(R.string.choose_sex);
		chinaTextView.setText(R.string.men);
		hanTextView.setText(R.string.woman);
		chinaTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("chen", "男修改前的性别==="+model.getMember_sex());
				// Skips the request when the choice already matches model, so tapping the current
				// sex only closes the dialog.
				if (!model.getMember_sex().equals("0")) {	
					str_value="0";
					updataUserinfo();
				}
				dialog.dismiss();
			}
		});
		hanTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("chen", "女修改前的性别==="+model.getMember_sex());
				// Same check for woman: a request is sent only when the stored value is not
				// already "1".
				if (!model.getMember_sex().equals("1")) {
					
					str_value="1";
					updataUserinfo();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
