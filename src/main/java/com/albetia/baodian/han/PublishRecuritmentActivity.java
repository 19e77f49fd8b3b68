/*
 * Collects a job posting from a form and sends it to the server on a background thread. initView
 * binds the form views, initValues fills the header and loads the stored user id and coordinates,
 * and onClick routes every tap. Country and salary lists are fetched on worker threads and stored
 * in fields, then a message carrying the response code goes to the Handler, which opens the pick
 * dialog on code 100. Text fields and the region ids come back from child screens through
 * onActivityResult, keyed by request code. Publishing runs checkData, which copies view text into
 * the string fields, then addRecuritment sends them all; on success the activity returns the
 * full-time flag and closes.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.AddressListAdapter;
import com.albetia.baodian.han.adapter.SalaryLevelAdapter;
import com.albetia.baodian.han.data.JobDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.data.WorkDataManager;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.model.AddressModel;
import com.albetia.baodian.han.model.SalaryLevelModel;
import com.albetia.baodian.han.utils.DialogUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布招聘
 */
public class PublishRecuritmentActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Message what-codes that tell handleMessage which background request finished; arg1 carries
	 * that request's response code.
	 */
	private static final int GET_ADDRESS = 0;
	private static final int ADD_RECURITMENT = 1;
	private static final int GET_SALARY_LEVEL = 2;
	/** 招聘状态 */
	private String recruit_state = "0";
	/** 招聘详情 */
	private String recruit_detail = "";
	/** 福利 */
	private String welfare = "";
	/** 工作时间 */
	private String working_time = "";
	/** 工作描述 */
	private String job = "";
	/** 学历要求 */
	private String education_request = "";
	/** 薪资水平 */
	private String recruit_salary_id = "";
	/** 是否全职:1-全职,0-兼职 */
	private String full_time_state = "1";
	/** 电话 */
	private String tel = "";
	/** 纬度 */
	private String latitude = "-1";
	/** 经度 */
	private String longitude = "-1";
	/** 地址详情 */
	private String address_detail = "";
	/** 地区id */
	private String district_id = "";
	/** 城市id */
	private String city_id = "";
	/** 省id */
	private String province_id = "";
	/** 国家id */
	private String country_id = "";
	/** 国家的名字 */
	private String country_name = "";
	/** 标题 */
	private String recruit_title = "";
	/** 用户id */
	private String user_id = "";
	/**
	 * dialog (salary levels) is created once and reused, while countryDialog is dismissed and
	 * rebuilt each time showDialog runs.
	 */
	private Dialog dialog,countryDialog;
	/** 职位 */
	private EditText postEditText;
	/** 联系电话 */
	private EditText phoneEditText;
	/** 收入 */
	private TextView xinziTextView;
	/** 学历要求 */
	private EditText xueliEditText;
	/** 工作经验 */
	private EditText experiencEditText;
	/** 福利 */
	private TextView fuliTextView;
	/** 地址详情 */
	private TextView addressDetailTextView;
	/** 岗位详情 */
	private TextView postDetailTextView;
	/** 地图 */
	private ImageView mapImageView;
	/** 兼职or全职 */
	private RadioGroup jianzhiGroup;
	/** 工作描述 */
	private TextView miaoshuTextView;
	/**工作国家*/
	private TextView areaTextView;	
	/**省市区地址*/
	private TextView addressTextView;
	/**适配器*/
	private AddressListAdapter adapter;
	private SalaryLevelAdapter xinziadapter;
	/**
	 * Country list, assigned on the getAddress worker thread before its message is sent, so
	 * showDialog reads the new list on the main thread.
	 */
	private List<AddressModel> list;
	/**
	 * Cached salary levels: once this holds items, tapping the salary field reuses it instead of
	 * fetching again.
	 */
	private List<SalaryLevelModel> salary_level_list;
	/**
	 * Created as a field, so the Handler is bound to the main looper and all UI work for the three
	 * requests happens there; the progress dialog each request opened is dismissed first, whatever
	 * the result.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_ADDRESS:
				// Only code 100 opens the country dialog; -1 shows the network error, and any
				// other code falls to the default failure toast, whatever position that label has
				// in the switch.
				switch (msg.arg1) {
				// 获取数据失败
				default:
					TipUtils.showToast(context, R.string.get_list_failed);
					break;
				// 网络错误
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					showDialog();
					break;
				}
				break;
			case ADD_RECURITMENT:
				// Codes not listed here, for example 103, show no toast; only the progress dialog
				// is dismissed.
				switch (msg.arg1) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.publish_su);	
					//返回全职状态并关闭界面
					Intent intent = new Intent();
					intent.putExtra("full_state", full_time_state);
					PublishRecuritmentActivity.this.setResult(1,intent);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.publish_fa);
					break;
				case 102:
					TipUtils.showToast(context, R.string.net_intent_fa);
					break;
				case 100001:	
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				}
				break;
				case GET_SALARY_LEVEL:
					// A success code shows the fetched levels; -1 and every other code only show a
					// toast.
					switch (msg.arg1) {
					case -1:
						TipUtils.showToast(context, R.string.net_error);
						break;
					case 100:
						showxinziDialog(salary_level_list);
						break;
					// 获取数据失败
					default:
						TipUtils.showToast(context, R.string.get_salart_level_failed);
						break;
				}
				break;
			}
		}
	};

	@Override
	protected void initView() {
		// The form layout is inflated and added into the container supplied by BaseActivity rather
		// than set as the content view.
		View view = View.inflate(context, R.layout.activity_recuritment_publish,
				null);
		postEditText = (EditText) view.findViewById(R.id.et_post);
		phoneEditText = (EditText) view.findViewById(R.id.et_phone);
		miaoshuTextView = (TextView) getView(view, R.id.et_miaoshu);
		xueliEditText = (EditText) view.findViewById(R.id.et_xueli);
		experiencEditText = (EditText) view.findViewById(R.id.et_experience);
		fuliTextView = (TextView) getView(view, R.id.et_fuli);
		addressDetailTextView = (TextView) getView(view, R.id.et_address_detail);
		postDetailTextView = (TextView) getView(view, R.id.et_post_details);
		xinziTextView = (TextView) view.findViewById(R.id.tv_xinzi);
		areaTextView = (TextView) view.findViewById(R.id.tv_area);
		addressTextView = (TextView) getView(view, R.id.tv_address);
		jianzhiGroup = (RadioGroup) view.findViewById(R.id.rg_jianzhi);
		mapImageView = (ImageView) getView(view, R.id.img_location);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		list = new ArrayList<AddressModel>();
		// The header spans the full screen width at the fixed base-top height.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		topBaseLayout.setBackgroundColor(context.getResources().getColor(
				R.color.my_job_top_bg));
		titleBaseTextView.setText(R.string.go_recuritment);
		// Stored user id, sent with the posting.
		user_id = UserInfoUtils.getUserInfo(context, "user_id");
		moreBaseTextView.setText(R.string.publish);
		backBaseTextView.setOnClickListener(this);
		latitude = UserInfoUtils.getUserInfo(context, "la");
		longitude = UserInfoUtils.getUserInfo(context, "lo");
		// Empty stored coordinates become "0", so the field default of "-1" never survives past
		// startup.
		latitude = TextUtils.isEmpty(latitude) ? "0" : latitude;
		longitude = TextUtils.isEmpty(longitude) ? "0" : longitude;
	}

	@Override
	protected void initListeners() {
		// 添加点击事件
		xinziTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		jianzhiGroup.setOnCheckedChangeListener(this);
		// The header's "more" area acts as the publish button; onClick handles it as
		// ll_base_top_more.
		moreBaseLayout.setOnClickListener(this);
		miaoshuTextView.setOnClickListener(this);
		fuliTextView.setOnClickListener(this);
		addressDetailTextView.setOnClickListener(this);
		postDetailTextView.setOnClickListener(this);
		mapImageView.setOnClickListener(this);
	}
	// 按下手机返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirmation dialog; the activity finishes only when the confirm button is
		// pressed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			DialogUtils.showOptionDialog(context,
					getString(R.string.give_up_edit),
					new OnOptionDialogClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							// 确认
							dialog.dismiss();
							finish();
						}
					}, new OnOptionDialogClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							// 取消
							dialog.dismiss();
						}
					}, true);
			break;
		}
		// Back is consumed; every other key is passed on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * 获取地址列表
	 */
	private void getAddress() {
		// Shows a progress dialog, then loads the country list on a new thread with both arguments
		// "0"; the Handler dismisses the dialog.
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result=UserDataManager.getAddress("0", "0");
				list=ModelUtils.getModelList("code", "result", AddressModel.class,result,true);
				int code=JsonParse.getResponceCode(result);
				Message msg=handler.obtainMessage();
				msg.what=GET_ADDRESS;
				msg.arg1=code;
				handler.sendMessage(msg);
			}
		}).start();
		
	}

	
	/**
	 * 添加招聘
	 */
	private void addRecuritment() {
		// The worker thread reads the string fields; checkData fills them right before this call.
		TipUtils.showProgressDialog(context, R.string.publish_recuritmrnt);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = JobDataManager.addRecuritment(recruit_state,
						recruit_detail, welfare, working_time, job,
						education_request, recruit_salary_id, full_time_state,
						tel, latitude, longitude, address_detail,
						district_id, city_id, province_id, country_id,
						recruit_title, user_id);
				int resultCodes = JsonParse.getResponceCode(json);
				Message msg = handler.obtainMessage();
				msg.what = ADD_RECURITMENT;
				msg.arg1 = resultCodes;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 显示薪资等级列表
	 */
	private synchronized void showxinziDialog(final List<SalaryLevelModel> list) {
		// A response can arrive after the user has left, so no dialog is shown once the activity
		// is finishing.
		if (!isFinishing()) {
			if (dialog == null)
				dialog = new Dialog(this, R.style.albetia_dialog);
			View view = View.inflate(this, R.layout.dialog_address_list, null);
			dialog.setContentView(view);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams attributes = dialog
					.getWindow().getAttributes();

			// Dialog width is half the screen, e.g. 540 px on a 1080 px wide screen.
			attributes.width = ScreenUtils.getScreenWidth(this) / 2;

			dialog.getWindow().setAttributes(attributes);
			TextView hinTextView = (TextView) view.findViewById(R.id.tv_tip_content);
			hinTextView.setBackgroundResource(R.color.my_job_top_bg);
			ListView lv = (ListView) view.findViewById(R.id.lv_address);
			xinziadapter = new SalaryLevelAdapter(context,salary_level_list);
			lv.setAdapter(adapter);
			lv.setAdapter(xinziadapter);
			dialog.show();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					//当为面议时
					if(list.get(position).getLevel_id().equals("-1")){
						xinziTextView.setText(context.getResources().getString(R.string.negotiable));
					}else{
						String low_salary =list.get(position).getLevel_low_salary();
						String high_salary =list.get(position).getLevel_high_salary();
						String low_high_salary =String.format(context.getResources().getString(R.string.low_high_salary), low_salary+"-"+high_salary);
						xinziTextView.setText(Html.fromHtml(low_high_salary));
					}
					// The id is stored in both branches, including "-1", which is what checkData
					// later checks for a chosen salary.
					recruit_salary_id = list.get(position).getLevel_id();
					dialog.dismiss();
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is shared by the four RecruitInfoActivity screens; the result code picks
		// the field the "info" text belongs to: 1 description, 2 welfare, 3 address detail, 4 post
		// detail.
		switch (requestCode) {

		case 0:
			switch (resultCode) {
			case 1:
				// 工作描述
				job = data.getStringExtra("info");
				miaoshuTextView.setText(job);
				break;
			case 2:
				// 福利
				welfare = data.getStringExtra("info");
				fuliTextView.setText(welfare);
				break;
			case 3:
				// 地址详情
				address_detail = data.getStringExtra("info");
				addressDetailTextView.setText(address_detail);
				break;
			case 4:
				// 岗位详情
				recruit_detail = data.getStringExtra("info");
				postDetailTextView.setText(recruit_detail);
				break;
			default:
				break;
			}
			break;
		// Map screen result: only result code 100 replaces the coordinates; any other result keeps
		// the previous ones.
		case 1:
			switch (resultCode) {
			case 100:
				latitude = data.getStringExtra("la");
				longitude = data.getStringExtra("lo");
				break;
			default:
				break;
			}
			
			break;
		// Address list result: result code 1 brings the province, city and district ids plus a
		// display name.
		case 3:
			switch (resultCode) {
			case 1:
				//地址回来的省市区id
				province_id = data.getStringExtra("province_id");
				city_id = data.getStringExtra("city_id");
				district_id = data.getStringExtra("district_id");
				String addreString = data.getStringExtra("address_name");
				addressTextView.setText(addreString);
				break;
			}
			break;

		default:
			break;
		}
	}

	// 检测数据完整性
	private boolean checkData() {
		// Fields are refreshed from the views first, so text typed directly into the edit boxes is
		// included. The checks run in a fixed order and only the first missing item gets a toast:
		// title, description, phone, salary, education, experience, welfare, country, province,
		// district, address detail, post detail.
		boolean flag = false;

		recruit_detail = postDetailTextView.getText().toString();
		welfare = fuliTextView.getText().toString();
		// The working-time value is taken from the experience field.
		working_time = experiencEditText.getText().toString();
		job = miaoshuTextView.getText().toString();
		education_request = xueliEditText.getText().toString();
		tel = phoneEditText.getText().toString();
		address_detail = addressDetailTextView.getText().toString();
		recruit_title = postEditText.getText().toString();
		if (TextUtils.isEmpty(recruit_title)) {
			TipUtils.showToast(context, R.string.p_hint_post);
		} else if (TextUtils.isEmpty(job)) {
			TipUtils.showToast(context, R.string.p_hint_miaoshu);
		} else if (TextUtils.isEmpty(tel)) {
			TipUtils.showToast(context, R.string.hint_phone);
		} else if (TextUtils.isEmpty(recruit_salary_id)) {
			TipUtils.showToast(context, R.string.p_hint_xinzi);
		} else if (TextUtils.isEmpty(education_request)) {
			TipUtils.showToast(context, R.string.p_hint_xueli);
		} else if (TextUtils.isEmpty(working_time)) {
			TipUtils.showToast(context, R.string.p_hint_experience);
		} else if (TextUtils.isEmpty(welfare)) {
			TipUtils.showToast(context, R.string.p_hint_fuli);
		}else if (TextUtils.isEmpty(country_id)) {
			TipUtils.showToast(context, R.string.choose_work_country);
		}else if (TextUtils.isEmpty(province_id)) {
			TipUtils.showToast(context, R.string.choose_address);
		}else if (TextUtils.isEmpty(district_id)) {
			TipUtils.showToast(context, R.string.choose_all_address);
		}else if (TextUtils.isEmpty(address_detail)) {
			TipUtils.showToast(context, R.string.input_address);
		}else if (TextUtils.isEmpty(recruit_detail)) {
			TipUtils.showToast(context, R.string.p_hint_detail_post);
		} 
		else {
			flag = true;
		}

		return flag;
	}
	/**
	 * 显示国家列表
	 */
	private synchronized void showDialog() {
		if (!isFinishing()) {
			// Any earlier country dialog is dismissed before a new one replaces it, so repeated
			// fetches do not leave dialogs stacked.
			if (countryDialog != null)
				countryDialog.dismiss();
			countryDialog = new Dialog(this, R.style.albetia_dialog);
			View view = View.inflate(this, R.layout.dialog_address_list, null);
			countryDialog.setContentView(view);
			countryDialog.setCancelable(true);
			countryDialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams attributes = countryDialog
					.getWindow().getAttributes();

			// Two thirds of the width and two fifths of the height, e.g. 720 × 768 px on a 1080 ×
			// 1920 px screen.
			attributes.width = ScreenUtils.getScreenWidth(this) / 3 * 2;
			attributes.height = ScreenUtils.getScreenHeight(context)*2/5;

			countryDialog.getWindow().setAttributes(attributes);
			TextView hinTextView = (TextView) view.findViewById(R.id.tv_tip_content);
			hinTextView.setBackgroundResource(R.color.my_job_top_bg);
			hinTextView.setText(R.string.d_choose_country);
			ListView lv = (ListView) view.findViewById(R.id.lv_address);
			adapter = new AddressListAdapter(context,list);
			lv.setAdapter(adapter);

			countryDialog.show();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					//更换国家时清空已选的省市区和地址详情
					if (!TextUtils.isEmpty(district_id)) {
						province_id = "";
						city_id = "";
						district_id = "";
						addressTextView.setText("");
						addressDetailTextView.setText("");
					}
					// The text is cleared before concatenation, so country_name ends up as just
					// the picked region's name.
					areaTextView.setText("");
					country_id = list.get(position).getRegion_id();
					country_name = areaTextView.getText().toString()+list.get(position).getRegion_name();
					areaTextView.setText(country_name);
					countryDialog.dismiss();
				}
			});
		}

	}

	// 招聘工资
	public void getSalaryLevel() {
		// Same pattern as getAddress: fetch on a worker thread, store the parsed list in the
		// field, then post the response code to the Handler.
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = WorkDataManager.salaryLevelList();
				int response_code = JsonParse.getResponceCode(json);
				salary_level_list = ModelUtils.getModelList("code", "result",
						SalaryLevelModel.class, json, true);
				Message msg = handler.obtainMessage();
				msg.what = GET_SALARY_LEVEL;
				msg.arg1 = response_code;
				handler.sendMessage(msg);
			}
		}).start();

	}
	@Override
	public void onClick(View v) {
		// This intent is used only by the map case; the other branches build their own.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 工作国家
		case R.id.tv_area:
			getAddress();
			break;
		case R.id.tv_address:
			// A country must be displayed before the region screen opens; its id is passed along,
			// and the result returns under request code 3.
			if(TextUtils.isEmpty(areaTextView.getText().toString().trim())){
				TipUtils.showToast(context, R.string.country_yet);
			}else{
				intent = new Intent(this,AddressListActivity.class);
				intent.putExtra("country_id", country_id);
				startActivityForResult(intent, 3);
			}
			break;
		// 收入
		case R.id.tv_xinzi:
			// Levels are fetched only when nothing is cached; otherwise the cached list is shown
			// directly.
			if(salary_level_list==null||salary_level_list.size()==0){
				getSalaryLevel();
			}else{
				showxinziDialog(salary_level_list);
			}
				
			break;
		// 工作描述
		case R.id.et_miaoshu:
			Intent intent1 = new Intent(context, RecruitInfoActivity.class);
			intent1.putExtra("type", "miaoshu");
			intent1.putExtra("recruit_info", miaoshuTextView.getText().toString()
					.trim());
			startActivityForResult(intent1, 0);
			break;
		// 福利
		case R.id.et_fuli:
			intent1 = new Intent(context, RecruitInfoActivity.class);
			intent1.putExtra("type", "fuli");
			intent1.putExtra("recruit_info", fuliTextView.getText().toString()
					.trim());
			startActivityForResult(intent1, 0);
			break;
		//选择经纬度的地图
		case R.id.img_location:
			// The stored "country" is compared with the localized China string: a match opens
			// MapActivity, anything else opens GooglePoiMapActivity. Both use the same extras and
			// request code 1.
			String country = getString(R.string.china);
			String loca = UserInfoUtils.getUserInfo(context, "country");
			if (loca.equals(country)) {
				intent.putExtra("style", 2);
				intent.putExtra("bg", R.color.work_textcolor);
				intent.putExtra("name",getResources().getString(R.string.choose_la_lo));
				intent.setClass(context, MapActivity.class);
			} else {
				intent.putExtra("style", 2);
				intent.putExtra("bg", R.color.work_textcolor);
				intent.putExtra("name",getResources().getString(R.string.choose_la_lo));
				intent.setClass(context, GooglePoiMapActivity.class);
			}
			startActivityForResult(intent, 1);
			break;
		// 地址详情
		case R.id.et_address_detail:
			intent1 = new Intent(context, RecruitInfoActivity.class);
			intent1.putExtra("type", "address_details");
			intent1.putExtra("recruit_info", addressDetailTextView.getText()
					.toString().trim());
			startActivityForResult(intent1, 0);
			break;
		// 岗位详情
		case R.id.et_post_details:
			intent1 = new Intent(context, RecruitInfoActivity.class);
			intent1.putExtra("type", "position_details");
			intent1.putExtra("recruit_info", postDetailTextView.getText()
					.toString().trim());
			startActivityForResult(intent1, 0);
			break;
		// 返回
		case R.id.tv_base_top_back:
			DialogUtils.showOptionDialog(context,
					getString(R.string.give_up_edit),
					new OnOptionDialogClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							// 确认
							dialog.dismiss();
							finish();
						}
					}, new OnOptionDialogClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							// 取消
							dialog.dismiss();
						}
					}, true);
			break;
		// 发布
		case R.id.ll_base_top_more:
			// Nothing is sent unless every required field passes checkData.
			if (checkData()) {
				addRecuritment();
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		// 兼职or全职
		case R.id.rg_jianzhi:
			// Any checked id other than rb_jianzhi counts as full-time ("1").
			if (checkedId == R.id.rb_jianzhi) {
				full_time_state = "0";
			} else {
				full_time_state = "1";
			}
			break;
		}

	}
}
