/*
 * Shows one plastic-surgery hospital's project list, loaded page by page through the base list
 * activity. It adds bottom buttons for the hospital's detail page, its map and a category filter,
 * and top icons for collecting and sharing. Intent extras supply the hospital id, name, photo,
 * detail URL and coordinates in initValues. getDataList builds the filter categories from the
 * first page it loads, then serves project pages for the current mold. The collect-state query,
 * the collect call and the delete call each run on their own thread, write collectid and
 * resultCode, and post one message to the handler, which updates the collect icon and shows the
 * outcome on the UI thread.
 */
package com.albetia.baodian.han;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.PlasticProjectAdapter;
import com.albetia.baodian.han.adapter.PlasticProjectScreenAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.PlasticHospitalCategoryModel;
import com.albetia.baodian.han.model.PlasticProjectModel;
import com.albetia.baodian.han.model.ShareModel;
import com.albetia.baodian.han.utils.ShareUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 整形医院详情界面
 *
 */
@SuppressLint("HandlerLeak")
public class HospitalDetailActivity extends BaseListViewActivity<PlasticProjectModel> implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * 查看详情、查看地图、筛选按钮
	 */
	private Button detailButton, mapButton, screenButton;
	/**
	 * 收藏 分享
	 */
	private ImageView collectImageView, shareImageView;
	/**
	 * 项目类型-全部时显示，用于筛选
	 */
	private List<PlasticHospitalCategoryModel> models;
	/**
	 * 筛选类型及医院、收藏、用户信息
	 */
	private String mold = "0", hospid = "", hospDetail = "", name = "", collectid = "0", userid = "", photo = "";
	/**
	 * 筛选对话框
	 */
	private Dialog dialog;
	/**
	 * 是否不可点击
	 */
	private boolean show = false;
	/**
	 * Response code of the last collect-state, collect or delete request: 100 on success, -1 when
	 * the response was empty. Worker threads write it and the handler reads it.
	 */
	private int resultCode = -1;// 收藏结果

	/**
	 * 收藏状态
	 */
	private final int COLLEC_STATE = 1;
	/**
	 * 收藏医院
	 */
	private final int COLLEC_HOSPITAL = 2;
	/**
	 * 删除收藏
	 */
	private final int DELETE_HOSPITAL = 3;
	/**
	 * 经纬度
	 */
	private String lat = "", lng = "";

	@Override
	protected void initView() {
		super.initView();
		// The bottom bar is inflated separately and added to the base class's bottom layout. The
		// collect icon sits in the top bar's share-id slot and the share icon in its more-id slot.
		View view = View.inflate(context, R.layout.include_layout_project_bottom, null);
		detailButton = (Button) getView(view, R.id.bn_project_detail);
		mapButton = (Button) getView(view, R.id.bn_project_map);
		screenButton = (Button) getView(view, R.id.bn_project_screen);
		collectImageView = (ImageView) getView(topBaseLayout, R.id.iv_base_top_share);
		shareImageView = (ImageView) getView(topBaseLayout, R.id.iv_base_top_more);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		bottomBaseLayout.addView(view, lp);

	}

	@Override
	protected void initValues() {
		// hospid is assigned before super.initValues(), so the id is already in place for any
		// base-class setup that runs there.
		hospid = getIntent().getStringExtra("id");
		super.initValues();
		name = getIntent().getStringExtra("name");
		photo = getIntent().getStringExtra("photo");
		titleBaseTextView.setText(R.string.plastic_project);
		topBaseLayout.setBackgroundResource(R.color.plastic_top);
		hospDetail = getIntent().getStringExtra("detail");
		models = new ArrayList<>();
		shareImageView.setVisibility(View.VISIBLE);
		collectImageView.setVisibility(View.VISIBLE);
		collectImageView.setImageResource(R.drawable.collect);
		shareImageView.setImageResource(R.drawable.share);
		lng = getIntent().getStringExtra("lng");
		lat = getIntent().getStringExtra("lat");
		// Collect state is fetched only for a logged-in user; otherwise collectid stays "0" and
		// the plain collect icon remains.
		if (UserInfoUtils.isLogin(context)) {
			getCollecState();// 获取收藏状态
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(this);
		detailButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		screenButton.setOnClickListener(this);
		shareImageView.setOnClickListener(this);
		collectImageView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a login made after the collect icon opened LoginActivity is
		// picked up. A missing id becomes "0".
		userid = UserInfoUtils.getUserInfo(context, "user_id");
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
	}

	private void getCollecState() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userid = UserInfoUtils.getUserInfo(context, "user_id");
				String result = EncyclopediasDataManager.getCollecState(userid, hospid);
				if (!TextUtils.isEmpty(result)) {
					resultCode = JsonParse.getResponceCode(result);
				} else {
					resultCode = -1;
				}
				// Only a 100 response sets collectid; any other outcome leaves it as it was, and
				// the handler then draws whatever state collectid already holds.
				if (resultCode == 100) {
					collectid = JsonParse.getResult(result, "result", "collect_id");
				}
				handler.sendEmptyMessage(COLLEC_STATE);
			}
		}).start();
	}

	@Override
	protected List<PlasticProjectModel> getDataList(int pageindex) {
		// mold is the selected category id ("0" for all), and hospid limits the projects to this
		// hospital; code is stored for the base list logic.
		String result = EncyclopediasDataManager.getPlasticProjectList(pageindex, mold, hospid);
		Log.i("9", "data--" + result);
		code = JsonParse.getResponceCode(result);
		List<PlasticProjectModel> list = null;
		try {
			// Categories are built only once: on page 1, while models is still empty and the
			// response is non-empty. An "all" entry with id "0" goes first, then the server's
			// categorylist, so models holds one more entry than the server returned.
			if (models.size() == 0) {
				if (pageindex == 1) {
					if (!TextUtils.isEmpty(result)) {
						PlasticHospitalCategoryModel model = new PlasticHospitalCategoryModel();
						model.setCategory_id("0");
						model.setCategory_name(getString(R.string.all));
						List<PlasticHospitalCategoryModel> categoryModels = JsonParse.getModelListValue(PlasticHospitalCategoryModel.class, result, "categorylist");
						models.add(model);
						models.addAll(categoryModels);
					}
				}
			}
			// The unfiltered first page carries its projects under itemlist next to categorylist.
			// Every later page, and every filtered page, is parsed from the standard code/result
			// layout. A parse exception is printed and null is returned.
			if (pageindex == 1 && mold.equals("0")) {
				list = JsonParse.getModelListValue(PlasticProjectModel.class, result, "itemlist");
			} else {
				list = ModelUtils.getModelList("code", "result", PlasticProjectModel.class, result, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected SimpleBaseAdapter<PlasticProjectModel> instanceAdapter(List<PlasticProjectModel> list) {
		return new PlasticProjectAdapter(context, list);
	}

	/**
	 * 收藏机构
	 */
	private void collectHospital() {
		// While show is true, taps on the collect icon are ignored, so only one request runs at a
		// time; the handler clears show and dismisses the progress dialog.
		showProgressDialog();
		show = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On a 100 response the new collect_id is kept, so the next tap deletes that
				// record instead of collecting again.
				String result = EncyclopediasDataManager.collectHospital(hospid, userid);
				Log.i("9", "resss--" + result);
				if (!TextUtils.isEmpty(result)) {
					resultCode = JsonParse.getResponceCode(result);
					if (resultCode == 100) {
						collectid = JsonParse.getResult(result, "result", "collect_id");
					}
				} else {
					resultCode = -1;
				}
				handler.sendEmptyMessage(COLLEC_HOSPITAL);
			}
		}).start();
	}

	/**
	 * 取消收藏
	 */
	private void deleteCollect() {
		showProgressDialog();
		show = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("9", "collec==" + collectid);
				// The delete uses the collect record id, not the hospital id. collectid goes back
				// to "0" only in the handler, after a 100 response.
				String result = EncyclopediasDataManager.deleteHospital(collectid);
				Log.i("9", "resss--" + result);
				if (!TextUtils.isEmpty(result)) {
					resultCode = JsonParse.getResponceCode(result);
				} else {
					resultCode = -1;
				}
				handler.sendEmptyMessage(DELETE_HOSPITAL);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, including the collect-state result, dismisses the progress dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case COLLEC_STATE:
				// Any collectid other than "0" means this hospital is in the user's collection.
				if (collectid.equals("0")) {
					collectImageView.setImageResource(R.drawable.collect);
				} else {
					collectImageView.setImageResource(R.drawable.collected);
				}
				break;
			case COLLEC_HOSPITAL:
				show = false;
				if (resultCode == -1) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (resultCode == 100) {
					collectImageView.setImageResource(R.drawable.collected);
					TipUtils.showToast(context, R.string.collect_success);
				} else {
					TipUtils.showToast(context, R.string.collect_fail);
				}
				break;
			case DELETE_HOSPITAL:
				show = false;
				if (resultCode == -1) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (resultCode == 100) {
					collectid = "0";
					collectImageView.setImageResource(R.drawable.collect);
					TipUtils.showToast(context, R.string.delete_collect_su);
				} else {
					TipUtils.showToast(context, R.string.delete_collect_fa);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_base_top_share:
			// Collect tap: without login it opens the login screen. Otherwise it is ignored while
			// a request is running, refused with a tip unless is_audit is "1", and it collects or
			// deletes depending on collectid.
			if (!UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (!show) {
					if (UserInfoUtils.getUserInfo(context, "is_audit").equals("1")) {
						// 收藏操作
						if (TextUtils.isEmpty(collectid) || collectid.equals("0")) {
							collectHospital();
						} else {
							deleteCollect();
						}
					} else {
						TipUtils.showToast(context, R.string.audit_no_collect);
					}
				}

			}
			break;
		case R.id.iv_base_top_more:
			ShareModel shareModel = new ShareModel();
			shareModel.setTitle(name);
			shareModel.setFrom("hospital");
			// The photo URL is shared when present; otherwise the app logo is decoded as the share
			// image.
			if (!TextUtils.isEmpty(photo)) {
				shareModel.setImageUrl(photo);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				shareModel.setImageBitmap(bitmap);
			}
			shareModel.setKeyID(hospid);
			// The hospital id is Base64-encoded without line breaks and sent as the para query
			// value of the share link.
			shareModel.setLinkUrl("http://www.app-portal.example/share/hospital.html?para=" + Base64Utils.encode(hospid, Base64.NO_WRAP));
			Log.i("9", "dizhi==" + shareModel.getLinkUrl());
			ShareUtils.showShareMenu(this, shareModel);
			break;
		case R.id.bn_project_detail:
			// 详细信息
			Log.i("9", "name==" + name + "==" + hospDetail);
			Intent intent = new Intent(this, InfoWebActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("bg", R.color.plastic_top);
			intent.putExtra("url", hospDetail);
			startActivity(intent);
			break;
		case R.id.bn_project_map:
			// 地址
			String country = getString(R.string.china);
			String loca = UserInfoUtils.getUserInfo(context, "country");
			// When the stored country equals the localized string for China, MapActivity opens;
			// otherwise GooglePoiMapActivity opens. Both get the same extras.
			if (loca.equals(country)) {
				Intent intentMap = new Intent(context, MapActivity.class);
				intentMap.putExtra("style", 0);
				intentMap.putExtra("bg", R.color.plastic_top);
				intentMap.putExtra("name", name);
				intentMap.putExtra("lat", lat);
				intentMap.putExtra("lng", lng);
				startActivity(intentMap);
			} else {
				Intent intentMap = new Intent(context, GooglePoiMapActivity.class);
				intentMap.putExtra("style", 0);
				intentMap.putExtra("bg", R.color.plastic_top);
				intentMap.putExtra("name", name);
				intentMap.putExtra("lat", lat);
				intentMap.putExtra("lng", lng);
				startActivity(intentMap);
			}

			break;
		case R.id.bn_project_screen:
			// 筛选
			if (models.size() > 1) {
				showDialog();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header and list.size() + 1 is the footer, and neither
		// opens anything. Other rows map to list index position - 1; for example, position 3 opens
		// item 2. The first photo's thumbnail is passed only when the project has photos.
		if (position == 0) {
			listView.onRefreshComplete();
		} else if (position == list.size() + 1) {

		} else {
			Intent intent = new Intent(context, InfoWebActivity.class);
			intent.putExtra("name", list.get(position - 1).getItem_name());
			intent.putExtra("url", list.get(position - 1).getItem_detail());
			intent.putExtra("id", list.get(position - 1).getItem_id());
			if (list.get(position - 1).getPhotolist().size() > 0) {
				intent.putExtra("photo", list.get(position - 1).getPhotolist().get(0).getThumb_img());
			}
			intent.putExtra("bg", R.color.plastic_top);
			intent.putExtra("doctor", true);
			startActivity(intent);
		}
	}

	/**
	 * 弹出筛选界面
	 */
	private void showDialog() {
		// The dialog object is reused, but its content and adapter are rebuilt on each call from
		// the current models. It is half the screen in each direction, for example 540 by 960 on a
		// 1080 by 1920 screen.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.albetia_dialog);
		}
		View view = View.inflate(this, R.layout.dialog_address_list, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = ScreenUtils.getScreenWidth(this) / 2;
		attributes.height = ScreenUtils.getScreenHeight(context) / 2;
		dialog.getWindow().setAttributes(attributes);

		TextView hinTextView = (TextView) view.findViewById(R.id.tv_tip_content);
		hinTextView.setText(R.string.choose_screen);
		hinTextView.setBackgroundColor(getResources().getColor(R.color.plastic_top));
		ListView listView = (ListView) view.findViewById(R.id.lv_address);
		PlasticProjectScreenAdapter adapter = new PlasticProjectScreenAdapter(context, models);
		listView.setAdapter(adapter);
		dialog.show();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen category id becomes the filter; "0" means all. The list is then
				// reloaded with it from page 1.
				mold = models.get(position).getCategory_id();
				pageIndex = 1;
				dialog.dismiss();
				// After a non-"0" category is picked, page 1 is parsed from the result layout.
				// models is already filled, so the categories are not rebuilt.
				showProgressDialog();
				getDataListInThread();
			}
		});
	}

}
