/*
 * Shows one hotel's detail screen and lets the user browse its photos, map, info pages and rooms,
 * collect or uncollect it, and share it. Each network call runs on a new worker thread, which
 * stores parsed results in fields and posts a Message to the handler. The Message's what names the
 * request, and its arg1 carries the response code: -1 when the response was empty, 100 on success.
 * The handler runs on the main thread and updates the views from those fields. When the static
 * isComment flag is set, leaving the screen returns result code 50 with the hotel id and the
 * static content.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.GridViewImageAdapter;
import com.albetia.baodian.han.adapter.HotelDetailRoomAdapter;
import com.albetia.baodian.han.adapter.RoomTypeAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.CommentScoreModel;
import com.albetia.baodian.han.model.HotelDetailCardModel;
import com.albetia.baodian.han.model.HotelDetailRoomModel;
import com.albetia.baodian.han.model.HotelInfoModel;
import com.albetia.baodian.han.model.RoomTypeModel;
import com.albetia.baodian.han.model.ShareModel;
import com.albetia.baodian.han.utils.ShareUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;
import com.albetia.utils.view.AtMostListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         酒店详情
 * 
 */
public class HotelDetailActivity extends ShareBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageUtils imageUtils;
	private ImageView imageView;
	private TextView nameTextView, levelTextView, scoreTextView, countTextView,
			ambientTextView, facilTextView, serviceTextView, healthTextView,
			addrTextView, brandTextView, typeTextView, contentTextView,
			screenTextView, imgTextView, policyTextView, facilitiesTextView,
			trafficTextView;
	private ImageView shareImageView, collectImageView;
	private AtMostListView listView;
	private LinearLayout moreLayout, roomLayout,commentLayout;
	private RelativeLayout mapLayout, imgLayout;
	private AtMostGridView gridView;
	private Dialog dialog;
	/**
	 * userid becomes the stored user id, or "0" in onResume when none is stored. type holds the
	 * bedroom type id picked in the filter dialog; "0" is the "all" entry.
	 */
	private String userid = "", type = "0";
	/**
	 * Static, so every instance shares it, and opening another hotel overwrites it. The dialog
	 * listener qualifies it with the class name because its own long parameter named id shadows
	 * it.
	 */
	private static String id = "";
	private List<RoomTypeModel> typeList;
	private List<HotelDetailRoomModel> list;
	private HotelInfoModel model;
	/**
	 * Public static flags read by onResume and by both back paths. When isComment is true, the
	 * screen refreshes scores and returns id and content to its caller on exit.
	 */
	public static boolean isComment = false;
	public static String content = "";
	/**
	 * Filter choices for the room-type dialog. initValues seeds it with an "all" entry, and each
	 * successful detail load appends the fetched types after it.
	 */
	private List<RoomTypeModel> models;
	/**
	 * Values for Message.what, so the handler can tell which request finished.
	 */
	private final int HOTEL_DETAIL = 1;
	private CommentScoreModel commentModel;
	private final int COLLEC_HOTEL = 2, DELETE_COLLEC = 3, COMMENT = 4;
	/**
	 * show is true while a collect or uncollect request is running, and collect taps are ignored
	 * until the handler resets it. collect comes from the intent and hides the share and collect
	 * icons.
	 */
	private boolean show = false, collect = false;
	private List<HotelDetailCardModel> cardModels;
	/**
	 * Set after a successful score refresh, so later onResume calls do not request scores again.
	 */
	private boolean update = false;
	@Override
	protected void initView() {
		// Builds the content view, looks up every widget and adds the result to the base
		// container.
		View view = View.inflate(context, R.layout.activity_hotel_detail, null);
		imageView = (ImageView) getView(view, R.id.iv_hotel_detail);
		nameTextView = (TextView) getView(view, R.id.tv_hotel_detail_name);
		levelTextView = (TextView) getView(view, R.id.tv_hotel_detail_level);
		scoreTextView = (TextView) getView(view, R.id.tv_hotel_detail_score);
		countTextView = (TextView) getView(view, R.id.tv_hotel_detail_comment);
		ambientTextView = (TextView) getView(view,
				R.id.tv_hotel_detail_ambient);
		facilTextView = (TextView) getView(view, R.id.tv_hotel_detail_facil);
		serviceTextView = (TextView) getView(view,
				R.id.tv_hotel_detail_service);
		healthTextView = (TextView) getView(view, R.id.tv_hotel_detail_health);
		addrTextView = (TextView) getView(view, R.id.tv_hotel_detail_addr);
		brandTextView = (TextView) getView(view, R.id.tv_hotel_detail_brand);
		typeTextView = (TextView) getView(view, R.id.tv_hotel_detail_type);
		contentTextView = (TextView) getView(view, R.id.tv_hotel_detail_content);
		screenTextView = (TextView) getView(view, R.id.tv_hotel_detail_screen);
		mapLayout = (RelativeLayout) getView(view, R.id.rl_hotel_detail_map);
		listView = (AtMostListView) getView(view, R.id.amlv_hotel_detail);
		moreLayout = (LinearLayout) getView(view, R.id.ll_hotel_detail_more);
		roomLayout = (LinearLayout) getView(view, R.id.ll_hotel_detail_room);
		imgTextView = (TextView) getView(view, R.id.tv_hotel_detail_img_count);
		// The top-bar ids are paired across the names: shareImageView holds iv_base_top_more and
		// collectImageView holds iv_base_top_share. onClick uses the same pairing, so the share
		// case is iv_base_top_more.
		shareImageView = (ImageView) getView(topBaseLayout,
				R.id.iv_base_top_more);
		collectImageView = (ImageView) getView(topBaseLayout,
				R.id.iv_base_top_share);
		imgLayout = (RelativeLayout) getView(view, R.id.rl_hotel_detail_img);
		policyTextView = (TextView) getView(view, R.id.tv_hotel_detail_policy);
		facilitiesTextView = (TextView) getView(view,
				R.id.tv_hotel_detail_facilities);
		trafficTextView = (TextView) getView(view,
				R.id.tv_hotel_detail_traffic);
		commentLayout = (LinearLayout) getView(view, R.id.ll_hotel_detail_comment);
		gridView = (AtMostGridView) getView(view, R.id.amgv_hotel_detail_card);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		topHeaderLayout.setBackgroundColor(getResources().getColor(
				R.color.hotel_bg));
		titleBaseTextView.setText(R.string.hotel_info);
		// The hotel id from the intent is used by every request and passed on to the screens
		// opened from here.
		id = getIntent().getStringExtra("id");
		imageUtils = ImageUtils.getInstance();
		collect = getIntent().getBooleanExtra("collect", false);
		models = new ArrayList<RoomTypeModel>();
		// Sentinel row with type id "0", labelled with the "all" string, kept at position 0 so the
		// filter dialog always offers an unfiltered choice.
		RoomTypeModel model = new RoomTypeModel();
		model.setBedroom_type_id("0");
		model.setBedroom_type_name(getString(R.string.all));
		models.add(model);
		// Starts the first load; the views are filled when the HOTEL_DETAIL message arrives.
		getHotelInfo();
	}

	@Override
	protected void initListeners() {
		imgLayout.setOnClickListener(this);
		policyTextView.setOnClickListener(this);
		facilitiesTextView.setOnClickListener(this);
		trafficTextView.setOnClickListener(this);
		contentTextView.setOnClickListener(this);
		screenTextView.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		shareImageView.setOnClickListener(this);
		collectImageView.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		mapLayout.setOnClickListener(this);
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scores are refreshed only in comment mode, and only until one refresh has succeeded.
		if (isComment&&!update) {
			getScore();
		}
		// A missing login is sent as user id "0".
		userid = UserInfoUtils.getUserInfo(context, "user_id");
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		getHotelInfo();
	}
	/**
	 * Fetches the latest comment scores on a worker thread. code stays -1 for an empty response,
	 * and commentModel is parsed only when code is 100. The COMMENT message is always posted, and
	 * the handler calls setScore only for code 100.
	 */
	private void getScore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String result = EncyclopediasDataManager.getHotelDetailScore(id);
				if (!TextUtils.isEmpty(result)) {
					code = JsonParse.getResponceCode(result);
				}
				if (code == 100) {
					commentModel = ModelUtils.getModel("code", "result", CommentScoreModel.class, result, true);
				}
				Message message = new Message();
				message.what = COMMENT;
				message.arg1 = code;
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Replaces the scores shown by setData with those in commentModel. Each format string takes
	 * the single value passed to it.
	 */
	private void setScore() {
		scoreTextView.setText(new StringBuilder().append(commentModel.getAverage_score()).append(getString(R.string.score)));
		ambientTextView.setText(String.format(getString(R.string.ambient), commentModel.getEnvironment_average_score()));
		facilTextView.setText(String.format(getString(R.string.facilities), commentModel.getFacilities_average_score()));
		serviceTextView.setText(String.format(getString(R.string.service), commentModel.getService_average_score()));
		healthTextView.setText(String.format(getString(R.string.health), commentModel.getHygiene_average_score()));
	}

	/**
	 * Fetches hotel info, rooms, room types and accepted cards on a worker thread. The fields are
	 * assigned here and read on the main thread once the HOTEL_DETAIL message is handled.
	 */
	private void getHotelInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				// Reads the stored user id again on this thread, without onResume's "0" fallback,
				// and sends it with the detail request.
				userid = UserInfoUtils.getUserInfo(context, "user_id");
				String result = EncyclopediasDataManager.getHotelDetail(id,
						userid);
				Log.i("9", "resutlj===" + result);
				if (!TextUtils.isEmpty(result)) {
					code = JsonParse.getResponceCode(result);
				}
				if (code == 100) {
					// If parsing throws, the trace is printed and the message still carries code
					// 100. setData then works with whichever fields were assigned before the
					// exception.
					try {
						// //酒店基础信息
						model = JsonParse.getModelValue(
								HotelInfoModel.class, result, "hotelinfo");
						// ///房间信息
						list = JsonParse.getModelListValue(
								HotelDetailRoomModel.class, result,
								"hotelbedroomlist");
						//房间类型
						typeList = JsonParse.getModelListValue(
								RoomTypeModel.class, result,
								"bedroomtypelist");
						// A null typeList makes this call throw, and the catch then skips the card
						// list.
						models.addAll(typeList);
						///////信用卡信息
						cardModels = JsonParse.getModelListValue(HotelDetailCardModel.class, result, "hotelcreditcardlist");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Message message = new Message();
				message.what = HOTEL_DETAIL;
				message.arg1 = code;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Copies the loaded data into the views and shows the room and card sections only when they
	 * have entries. It expects model's photo list to be non-null.
	 */
	private void setData() {
		if (model != null) {
			// Only a hotel with photos shows the photo count and loads the first thumbnail.
			if (model.getPhotolist().size() > 0) {
				imgTextView.setText(new StringBuilder().append(model.getPhoto_count()).append(getString(R.string.zhang)));
				imgTextView.setVisibility(View.VISIBLE);
				imageUtils.loadImage(imageView, model.getPhotolist().get(0).getThumb_img(), null);
			}
			shareImageView.setImageResource(R.drawable.share);
			// A collect_id of "0" means not collected. Any other value is the collection entry's
			// id, which deleteCollect sends.
			if (model.getCollect_id().equals("0")) {
				collectImageView.setImageResource(R.drawable.collect);
			}else {
				collectImageView.setImageResource(R.drawable.collected);
			}
			if (collect) {
				shareImageView.setVisibility(View.GONE);
				collectImageView.setVisibility(View.GONE);
			}else {
				shareImageView.setVisibility(View.VISIBLE);
				collectImageView.setVisibility(View.VISIBLE);
			}
			nameTextView.setText(model.getHotel_name());
			levelTextView.setText(model.getHotel_level_name());
			scoreTextView.setText(new StringBuilder().append(model.getAverage_score()).append(getString(R.string.score)));
			countTextView.setText(model.getComment_count());
			ambientTextView.setText(String.format(getString(R.string.ambient), model.getEnvironment_average_score()));
			facilTextView.setText(String.format(getString(R.string.facilities), model.getFacilities_average_score()));
			serviceTextView.setText(String.format(getString(R.string.service), model.getService_average_score()));
			healthTextView.setText(String.format(getString(R.string.health), model.getHygiene_average_score()));
			// The four location names are joined with no separators, for example country A,
			// province B, city C and district D give "ABCD".
			addrTextView.setText(new StringBuilder().append(model.getCountry_name()).append(model.getProvince_name()).append(model.getCity_name()).append(model.getDistrict_name()));
			brandTextView.setText(String.format(getString(R.string.brand), model.getHotel_brand_name()));
			typeTextView.setText(String.format(getString(R.string.type), model.getHotel_class_name()));
		}
		if (list != null&&list.size()>0) {
			roomLayout.setVisibility(View.VISIBLE);
			HotelDetailRoomAdapter adapter = new HotelDetailRoomAdapter(context, list);
			listView.setAdapter(adapter);
		}
		if (cardModels!=null&&cardModels.size()>0) {
			gridView.setVisibility(View.VISIBLE);
			// This local list holds card image URLs, one per card model in order, and shadows the
			// room list field.
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < cardModels.size(); i++) {
				list.add(cardModels.get(i).getHotel_credit_card_type_img());
			}
			GridViewImageAdapter adapter = new GridViewImageAdapter(context, list);
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * Adds the hotel to the user's collection. show is set before the thread starts, so repeated
	 * taps do nothing until the handler clears it.
	 */
	private void collectHotel() {
		showProgressDialog();
		show = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				Log.i("9", "id--"+id+"=="+userid);
				String result = EncyclopediasDataManager.collectHotel(id,
						userid);
				Log.i("9", "resss--"+result);
				if (!TextUtils.isEmpty(result)) {
					code = JsonParse.getResponceCode(result);
					// A returned collect_id is stored in model on the worker thread, whatever the
					// code is, so a later tap can delete that entry.
					String cid = JsonParse.getResult(result, "result",
							"collect_id");
					if (!TextUtils.isEmpty(cid)) {
						model.setCollect_id(cid);
					}
				}
				Message message = new Message();
				message.what = COLLEC_HOTEL;
				message.arg1 = code;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Removes the collection entry named by model's collect_id. On code 100 the handler resets it
	 * to "0".
	 */
	private void deleteCollect() {
		showProgressDialog();
		show = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String result = EncyclopediasDataManager.deleteCollect(model
						.getCollect_id());
				Log.i("9", "resss--"+result);
				if (!TextUtils.isEmpty(result)) {
					code = JsonParse.getResponceCode(result);
				}
				Message message = new Message();
				message.what = DELETE_COLLEC;
				message.arg1 = code;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * The dialog object is reused, but its content and adapter are rebuilt on each call. It is
	 * sized to half the screen width and half the screen height.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = new Dialog(this, R.style.albetia_dialog);
		}
		View view = View.inflate(this, R.layout.dialog_address_list, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = ScreenUtils.getScreenWidth(this) / 2;
		attributes.height = ScreenUtils.getScreenHeight(context) / 2;
		dialog.getWindow().setAttributes(attributes);
		TextView hinTextView = (TextView) view
				.findViewById(R.id.tv_tip_content);
		hinTextView.setText(R.string.choose_screen);
		hinTextView.setBackgroundColor(getResources()
				.getColor(R.color.hotel_bg));
		ListView listView = (ListView) view.findViewById(R.id.lv_address);
		RoomTypeAdapter adapter = new RoomTypeAdapter(context, models);
		listView.setAdapter(adapter);
		dialog.show();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the "all" entry, which sends type "0"; later positions send the
				// fetched type ids.
				type = models.get(position).getBedroom_type_id();
				Intent intent = new Intent(context, RoomListActivity.class);
				Log.i("9", "issss=="+id);
				intent.putExtra("id", HotelDetailActivity.id);
				intent.putExtra("title", model.getHotel_name());
				intent.putExtra("type", type);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the top-bar back button: in comment mode it sets result 50 with id and
		// content before finishing. The event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("9", "asdfasdf");
			if (isComment) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("content", content);
				setResult(50, intent);
				finish();
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created with the activity on the main thread, so its messages are handled there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including detail and score results that never showed a
			// progress dialog.
			dismissProgressDialog();
			int code = msg.arg1;
			switch (msg.what) {
			case COMMENT:
				if (code==100) {
					update = true;
					setScore();
				}
				break;
			case HOTEL_DETAIL:
				// -1 (no response) and any code other than 100 both report a failed load; only 100
				// shows content.
				if (code == -1) {
					onFirstLoadDataFailed();
				}else if (code == 100) {
					onFirstLoadSuccess();
					setData();
				}else {
					onFirstLoadDataFailed();
				}
				break;
			case COLLEC_HOTEL:
				show = false;
				if (code == -1) {
					TipUtils.showToast(context, R.string.net_error);
				}else if (code == 100) {
					// The new collect_id was already stored by the worker thread, so only the icon
					// changes here.
					collectImageView.setImageResource(R.drawable.collected);
					TipUtils.showToast(context, R.string.collect_success);
				}else {
					TipUtils.showToast(context, R.string.collect_fail);
				}
				break;
			case DELETE_COLLEC:
				show = false;
				if (code == -1) {
					TipUtils.showToast(context, R.string.net_error);
				}else if (code == 100) {
					// Resetting to "0" makes the next collect tap add the hotel again instead of
					// deleting.
					model.setCollect_id("0");
					collectImageView.setImageResource(R.drawable.collect);
					TipUtils.showToast(context, R.string.delete_collect_su);
				}else {
					TipUtils.showToast(context, R.string.delete_collect_fa);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_hotel_detail_img://图片浏览大图
			// Builds matching thumbnail and large-image lists in photo order, and the browser
			// opens at position 0.
			List<String> smallList = new ArrayList<String>();
			List<String> bigList = new ArrayList<String>();
			for (int i = 0; i < model.getPhotolist().size(); i++) {
				smallList.add(model.getPhotolist().get(i).getThumb_img());
				bigList.add(model.getPhotolist().get(i).getBig_img());
			}
			Intent intent = new Intent(context, ImageBrowerActivity.class);
			intent.putExtra("list", (Serializable)smallList);
			intent.putExtra("big", (Serializable)bigList);
			intent.putExtra("bg",R.color.hotel_bg);
			intent.putExtra("posi",0);
			startActivity(intent);
			break;
		case R.id.ll_hotel_detail_comment://进入评论列表
			Intent intent2 = new Intent(this,HotelCommentListActivity.class);
			intent2.putExtra("title", model.getHotel_name());
			intent2.putExtra("id", id);
			Log.i("9", "isss--"+id);
			startActivity(intent2);
			break;
		case R.id.rl_hotel_detail_map:
			Intent intent3;
			String country = getString(R.string.china);
			String loca = UserInfoUtils.getUserInfo(context, "country");
			// Users whose stored country equals the localized china string get MapActivity. All
			// others get GooglePoiMapActivity, with the same extras.
			if (loca.equals(country)) {
				intent3 = new Intent(context, MapActivity.class);
				intent3.putExtra("name", model.getHotel_name());
				intent3.putExtra("lat", model.getLatitude());
				intent3.putExtra("lng", model.getLogitude());
				intent3.putExtra("style", 0);
				intent3.putExtra("bg",R.color.hotel_bg);
			}else {
				intent3 = new Intent(context, GooglePoiMapActivity.class);
				intent3.putExtra("name", model.getHotel_name());
				intent3.putExtra("lat", model.getLatitude());
				intent3.putExtra("lng", model.getLogitude());
				intent3.putExtra("style", 0);
				intent3.putExtra("bg",R.color.hotel_bg);
			}
			Log.i("9", "model.=="+model.getLatitude());
			startActivity(intent3);
			break;
		case R.id.tv_hotel_detail_content://进入酒店详情
			Intent intent4 = new Intent(this, InfoWebActivity.class);
			intent4.putExtra("name", model.getHotel_name());
			intent4.putExtra("url", model.getHotel_detail());
			intent4.putExtra("bg",R.color.hotel_bg);
			startActivity(intent4);
			break;
		case R.id.tv_hotel_detail_screen://弹出选择框
			// models holds at least the "all" entry once initValues has run, so this check passes
			// from then on.
			if (models != null && models.size() > 0) {
				showDialog();
			}
			break;
		case R.id.ll_hotel_detail_more:////进入房间列表
			// Opens the room list with no type extra, unlike the filter dialog, which passes the
			// chosen type.
			Intent intent11 = new Intent(context, RoomListActivity.class);
			intent11.putExtra("id", id);
			intent11.putExtra("title", model.getHotel_name());
			startActivity(intent11);
			break;
		case R.id.tv_hotel_detail_policy:
			Intent intent5 = new Intent(this, InfoWebActivity.class);
			intent5.putExtra("name", model.getHotel_name());
			intent5.putExtra("url", model.getHotel_policy());
			intent5.putExtra("bg",R.color.hotel_bg);
			startActivity(intent5);
			break;
		case R.id.tv_hotel_detail_facilities:
			Intent intent6 = new Intent(this, InfoWebActivity.class);
			intent6.putExtra("name", model.getHotel_name());
			intent6.putExtra("url", model.getHotel_facilities());
			intent6.putExtra("bg",R.color.hotel_bg);
			startActivity(intent6);
			break;
		case R.id.tv_hotel_detail_traffic:
			Intent intent7 = new Intent(this, InfoWebActivity.class);
			intent7.putExtra("name", model.getHotel_name());
			intent7.putExtra("url", model.getHotel_traffic());
			intent7.putExtra("bg",R.color.hotel_bg);
			startActivity(intent7);
			break;
		case R.id.tv_base_top_back:
			if (isComment) {
				Intent inte = new Intent();
				inte.putExtra("id", id);
				inte.putExtra("content", content);
				setResult(50, inte);
				finish();
			}else {
				finish();
			}
			break;
		case R.id.iv_base_top_share://收藏
			// Users who are not logged in are sent to login. While a request is pending (show is
			// true) the tap does nothing. Only users whose is_audit is "1" can change the
			// collection.
			if (!UserInfoUtils.isLogin(context)) {
				Intent inte = new Intent(this, LoginActivity.class);
				startActivity(inte);
			}else {
				if (show) {
				}else {
					String key = UserInfoUtils.getUserInfo(context, "is_audit");
					if (key.equals("1")) {
						Log.i("9", "collid=="+model.getCollect_id());
						// Only a collect_id equal to "0" collects. Any other value, including an
						// empty one, takes the delete path.
						if (!TextUtils.isEmpty(model.getCollect_id())&&model.getCollect_id().equals("0")) {
							collectHotel();
						}else {
							deleteCollect();
						}
					}else {
						TipUtils.showToast(context, R.string.audit_no_collect);
					}
				}
			}
			break;
		case R.id.iv_base_top_more://分享
			ShareModel shm = new ShareModel();
			shm.setTitle(model.getHotel_name());
			shm.setFrom("hotel");
			// Shares the first thumbnail URL when there are photos, or else the bundled logo
			// bitmap.
			if (model.getPhotolist().size()>0) {
				shm.setImageUrl(model.getPhotolist().get(0).getThumb_img());
			}else {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				shm.setImageBitmap(bitmap);
			}
			shm.setKeyID(id);
			// The link carries the hotel id Base64-encoded with NO_WRAP, so the encoded id
			// contains no line breaks.
			shm.setLinkUrl("http://www.share-site.example/share/hotel.html?para="+Base64Utils.encode(id, Base64.NO_WRAP));
			ShareUtils.showShareMenu(this, shm);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the room list shown in listView. The long parameter id shadows the
		// static hotel id.
		Intent intent = new Intent(context, RoomDetailActivity.class);
		intent.putExtra("name", list.get(position).getBedroom_name());
		intent.putExtra("id", list.get(position).getBedroom_id());
		startActivity(intent);
	}

}
