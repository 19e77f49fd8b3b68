/*
 * Lets the user edit a postal address by picking a country, then a province, city and district
 * from server-fetched lists shown in a dialog, plus a free-text detail field, and then saving. The
 * incoming UserDetailModel seeds every field. Each fetch runs on a worker thread, replaces the
 * shared list and posts GET_ADDRESS to the handler, which opens the dialog. The layer field tracks
 * the current level (0 country, 1 province, 2 city, 3 district) and advances with each pick.
 * Saving sends the Base64-encoded fields on a worker thread; on code 100 the handler returns the
 * updated model with result code 1 and finishes.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.AddressListAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.AddressModel;
import com.albetia.baodian.han.model.UserDetailModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑地址
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
	/** 修改收货地址的消息类型 **/
	private final int EDIT_ADDRESS = 0;
	/**
	 * Rebuilt on every showDialog call around the current list.
	 */
	private AddressListAdapter adapter;
	/** 国家 地址ID号 默认为0 **/
	private String pid = "0";
	/** 请求地址的二次ID **/
	private String seconedid = "";
	/** 国家 省 市 县 **/
	private int layer = 0;
	private TextView chooseCountryTextView, shengshixianTextView;
	private EditText addressdetailEditText;
	private Dialog dialog;
	/** 获取地址list **/
	private List<AddressModel> list;
	/** 用于判断是否获取的国家 **/
	private boolean is_first = false;
	/** 用于判断是否第二次及以上选择省 时清空值 **/
	private boolean is_scond = false;
	/**
	 * Read from the "model" intent extra in initValues and returned to the caller after a
	 * successful save.
	 */
	private UserDetailModel model;
	private final int GET_ADDRESS = 1;
	/** 详细收货地址 **/
	private String address_detail = "", district_id = "", city_id = "",
			province_id = "", country_id = "", str_value = "";

	/** 国家 **/
	private String country_name = "";
	/** 省 **/
	private String province_name = "";
	/** 市 **/
	private String city_name = "";
	/** 县 **/
	private String district_name = "";

	/**
	 * Worker threads post here so UI work runs on the main thread; every message first dismisses
	 * any progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case EDIT_ADDRESS:
				int e_code = msg.arg1;
				Log.i("chen", "修改地址e_code===" + e_code);
				// Maps the server's response code to a toast; a code not listed shows nothing.
				switch (e_code) {
				case 100:
					TipUtils.showToast(context, R.string.edit_su);
					// 封装返回信息
					model.setCountry_id(country_id);
					Log.i("chen", "返回country_name====" + country_name);
					model.setCountry_name(country_name);
					model.setProvince_id(province_id);
					model.setProvince_name(province_name);
					model.setCity_id(city_id);
					model.setCity_name(city_name);
					model.setDistrict_name(district_name);
					model.setDistrict_id(district_id);
					model.setAddress_detail(address_detail);
					Intent intent = new Intent();
					intent.putExtra("model", model);
					setResult(1, intent);
					finish();
					break;
				case 104:
					TipUtils.showToast(context, R.string.yan_zheng_error);
					break;
				case 101:
					TipUtils.showToast(context, R.string.edit_fa);
					break;
				case 102:
					TipUtils.showToast(context, R.string.net_intent_fa);
					break;
				case 105:
					TipUtils.showToast(context, R.string.y_time_out);
					break;
				case 103:
					TipUtils.showToast(context, R.string.email_unuse);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100001:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				}
				break;

			case GET_ADDRESS:
				// Opens the list dialog only for levels 0 to 3; a null list and an empty list get
				// different toasts.
				if (layer <= 3) {
					if (list == null) {
						TipUtils.showToast(context, R.string.net_error);
					} else if (list.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showDialog();
					}
				}
				break;

			}
		};
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_edit_address, null);
		chooseCountryTextView = (TextView) view
				.findViewById(R.id.tv_choose_country);
		shengshixianTextView = (TextView) view.findViewById(R.id.tv_choose_sheng);
		addressdetailEditText = (EditText) view
				.findViewById(R.id.et_detail_address);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		// Starts as a non-null empty list so the worker's clear is valid on the first fetch.
		list = new ArrayList<AddressModel>();
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(
						R.dimen.height_base_top)));
		topBaseLayout.setBackgroundColor(context.getResources().getColor(
				R.color.main_top_bg));
		moreBaseTextView.setText(R.string.save);
		titleBaseTextView.setText(R.string.edit_address);
		// The caller must pass a "model" extra, and its address detail must be non-null because
		// its length sets the cursor below.
		model = (UserDetailModel) getIntent().getSerializableExtra("model");
		country_id = model.getCountry_id();
		country_name = model.getCountry_name();
		province_id = model.getProvince_id();
		province_name = model.getProvince_name();
		city_id = model.getCity_id();
		city_name = model.getCity_name();
		district_id = model.getDistrict_id();
		district_name = model.getDistrict_name();
		chooseCountryTextView.setText(model.getCountry_name()); // 国家
		shengshixianTextView.setText(model.getProvince_name() + model.getCity_name() + model.getDistrict_name());
		addressdetailEditText.setText(model.getAddress_detail());
		// Places the cursor after the existing detail text.
		addressdetailEditText.setSelection(model.getAddress_detail().length());
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		chooseCountryTextView.setOnClickListener(this);
		shengshixianTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_country: // 国家
			// A country pick restarts at level 0 with parent "0"; is_first routes the dialog pick
			// to the country branch.
			layer = 0;
			pid = "0";
			is_first = true;
			getAddress(pid);
			break;
		case R.id.tv_choose_sheng:// 省/市/县
			// The province chain starts at level 1 under the chosen country; is_scond makes the
			// first pick clear the old province, city and district. With no country id, nothing is
			// fetched.
			layer = 1;
			is_scond = true;
			if (!TextUtils.isEmpty(country_id)) {
				getAddress(country_id);
				is_first = false;
			}
			break;
		case R.id.ll_base_top_more:// 保存
			// Saving needs a district id, which is set only after the full chain of picks, plus
			// non-empty detail text.
			if (TextUtils.isEmpty(district_id)) {
				TipUtils.showToast(context, R.string.please_choose_all);
			} else if (TextUtils
					.isEmpty(addressdetailEditText.getText().toString())) {
				TipUtils.showToast(context, R.string.detail_address_empty);
			} else {
				address_detail = addressdetailEditText.getText().toString();
				editAddress();
			}
			break;
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param pid
	 */
	private void getAddress(final String pid) {
		// Shows a progress dialog, then fetches the child regions of pid on a worker thread; the
		// worker reads layer when it runs.
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("chen", "pid====" + pid);
				Log.i("chen", "layer====" + layer);
				String result = UserDataManager.getAddress(pid,
						String.valueOf(layer));

				Log.i("chen", "result====" + result);
				// 上次请求失败时list为null
				if (list != null) {
					list.clear();
				}
				list = ModelUtils.getModelList("code", "result",
						AddressModel.class, result, true);
				// The handler decides between an error toast and the dialog based on the new list.
				handler.sendEmptyMessage(GET_ADDRESS);
			}
		}).start();
	}

	/**
	 * Replaces any open dialog with a new one sized to half the screen width and two fifths of its
	 * height; on a 1080×1920 screen that is 540×768.
	 */
	synchronized private void showDialog() {

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(this, R.style.albetia_dialog);
		// 获取模型dialog定义
		View view = View.inflate(this, R.layout.dialog_address_list, null);
		// 设置宽度、高度
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = ScreenUtils.getScreenWidth(this) / 2;
		lp.height = ScreenUtils.getScreenHeight(context) * 2 / 5;
		dialog.getWindow().setAttributes(lp);
		TextView hinTextView = (TextView) view.findViewById(R.id.tv_tip_content);
		hinTextView.setBackgroundResource(R.color.main_top_bg);
		ListView listView = (ListView) view.findViewById(R.id.lv_address);

		adapter = new AddressListAdapter(context, list);
		listView.setAdapter(adapter);
		// 根据不同的layer 显示不同的标题
		switch (layer) {
		case 0:
			hinTextView.setText(R.string.d_choose_country);
			break;
		case 1:
			hinTextView.setText(R.string.d_choose_sheng);
			break;
		case 2:
			hinTextView.setText(R.string.d_choose_shi);
			break;
		case 3:
			hinTextView.setText(R.string.d_choose_xian);
			break;
		}
		// Skips showing the dialog while the activity is finishing.
		if (this.isFinishing()) {
			return;
		}
		dialog.show();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Picking a different country clears the province, city and district values and
				// the detail text, then moves to level 1.
				if (is_first) { // 获取国家
					if (!country_id.equals(list.get(position).getRegion_id())) {
						province_id = "";
						city_id = "";
						district_id = "";
						province_name = "";
						city_name = "";
						district_name = "";
						shengshixianTextView.setText("");
						addressdetailEditText.setText("");
					}
					country_id = list.get(position).getRegion_id();
					Log.i("chen", "国家ID===" + country_id);
					chooseCountryTextView.setText(list.get(position)
							.getRegion_name());
					country_name = list.get(position).getRegion_name();
					Log.i("chen", "country_name====" + country_name);
					model.setCountry_id(pid);
					layer++;
				} else { 
					// 省/市/县
					if (is_scond) {
						shengshixianTextView.setText("");
						province_id = "";
						city_id = "";
						district_id = "";
						province_name = "";
						city_name = "";
						district_name = "";
						is_scond = false;
					}
					// Appends each picked name, so after three picks the field shows province,
					// city and district names run together.
					String show = shengshixianTextView.getText().toString()
							+ list.get(position).getRegion_name();
					shengshixianTextView.setText(show);

					seconedid = list.get(position).getRegion_id();
					// Children are fetched only after a province (1) or city (2) pick; a district
					// pick at level 3 ends the chain.
					if (layer <= 2) {
						getAddress(seconedid);
					}
					// Stores the pick at the current level before advancing it; for example, a
					// city picked at level 2 sets city_id, and layer becomes 3 for the district
					// dialog.
					switch (layer) {
					case 1:// 省
						province_id = seconedid;
						province_name = list.get(position).getRegion_name();
						break;
					case 2:// 市
						city_id = seconedid;
						city_name = list.get(position).getRegion_name();
						break;
					case 3:// 县
						district_id = seconedid;
						district_name = list.get(position).getRegion_name();
						break;
					}
					layer++;
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * The progress dialog appears only while layer is 3 or less; after a district pick layer is
	 * already 4.
	 */
	private void editAddress() {
		if (layer <= 3) {
			TipUtils.showProgressDialog(context, R.string.editing_address);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				address_detail = addressdetailEditText.getText().toString();
				// Builds a JSON string by concatenation, with each value Base64-encoded without
				// padding; the whole string is then encoded again with NO_WRAP for the request.
				str_value = "{\"address_detail\":\""
						+ Base64Utils.encode(address_detail, Base64.NO_PADDING)
						+ "\",\"country_id\":\""
						+ Base64Utils.encode(country_id, Base64.NO_PADDING)
						+ "\",\"province_id\":\""
						+ Base64Utils.encode(province_id, Base64.NO_PADDING)
						+ "\",\"city_id\":\""
						+ Base64Utils.encode(city_id, Base64.NO_PADDING)
						+ "\",\"district_id\":\""
						+ Base64Utils.encode(district_id, Base64.NO_PADDING) + "\"}";
				Log.i("chen", "拼接后的str_value===" + str_value);
				// 修改地址
				String result = UserDataManager.upDataUserinfo(
						address_detail, // 详细地址
						district_id, // 县ID
						city_id, // 市ID
						province_id, // 省ID
						country_id, // 国家ID
						"", Base64Utils.encode(str_value, Base64.NO_WRAP), "3",
						UserInfoUtils.getUserInfo(context, "is_audit"),
						UserInfoUtils.getUserInfo(context, "user_id"));
				Log.i("chen", "修改地址result===" + result);
				// The parsed response code travels in arg1 to the handler's EDIT_ADDRESS branch.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = EDIT_ADDRESS;
				handler.sendMessage(msg);

			}
		}).start();
	}
}
