/*
 * Shows one rental listing's details (photos, rent, deposit, address, memo, HTML description and
 * contact) and lets the user share it, open it on a map, dial or text the contact, and add or
 * remove it from favorites. initValues sets up the header from the "type" extra and calls
 * getRentInfo. getRentInfo, collectHouseRent and deleteHouseRentCollect each run one network call
 * on a new thread and post one message to the handler, which updates the views on the main thread.
 * The fields model and collect_id are the shared state: the loader thread writes model, and the
 * click handling and the handler read it. collect_id, where "0" means not favorited, decides
 * whether a tap adds the favorite or opens the delete dialog.
 */
package com.albetia.baodian.han;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.RentDetailsTopAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.RentDataManager;
import com.albetia.baodian.han.model.CollectModel;
import com.albetia.baodian.han.model.RentDetailsModel;
import com.albetia.baodian.han.model.RentImageDetailsModel;
import com.albetia.baodian.han.model.ShareModel;
import com.albetia.baodian.han.utils.AssetUtils;
import com.albetia.baodian.han.utils.ShareUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.SelectCircleView;

import java.util.List;

/**
 * 租房信息详情页面
 * 
 */
public class RentDetailsActivity extends ShareBaseActivity implements
		View.OnClickListener {
	/**
	 * Listing id taken from the "id" intent extra. initValues replaces an empty or missing value
	 * with "0" before the first request.
	 */
	private String rent_id = "";// 详情id
	/**
	 * Id of the favorite record, where "0" means not favorited. It is set from the loaded model
	 * and from a successful add (code 100), and reset to "0" after a successful delete.
	 */
	private String collect_id = "0";

	/**
	 * Log tag for the raw detail response logged in getRentInfo.
	 */
	private final static String tag = RentDetailsActivity.class.getName();

	private TextView titleTextView, telTextView, addressTextView,
			mapTextView, phoneTextView;// 头部

	private FrameLayout frameLayout;
	private TextView hintTextView, dateTextView, lookTextView, rentalTextView,
			depositTextView, memoTextView, user_nameTextView;// 租金、带看
	private TextView msgTextView;
	private WebView webView;// 底部
	private RentDetailsModel model;

	private ViewPager viewPager;
	private RentDetailsTopAdapter imageAdapter;
	private SelectCircleView circleView;

	/**
	 * Message what-codes the handler switches on. Each background thread posts exactly one of
	 * these.
	 */
	protected static final int GET_DATA = 0;
	protected static final int ADD_COLLECT = 1;
	protected static final int DELETE_COLLECT = 2;

	@Override
	protected void initView() {
		// Makes the header bar full screen width, with the fixed height from the height_base_top
		// dimension.
		topBaseLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		// Inflates the content layout and looks up its views. addViewToContainer at the end
		// attaches the layout to the base activity's container.
		View view = View.inflate(context, R.layout.activity_rent_details, null);
		titleTextView = (TextView) getView(view, R.id.tv_title);
		telTextView = (TextView) getView(view, R.id.tv_tel_num);
		addressTextView = (TextView) getView(view, R.id.tv_address);
		rentalTextView = (TextView) getView(view, R.id.tv_rental);
		depositTextView = (TextView) getView(view, R.id.tv_deposit);
		memoTextView = (TextView) getView(view, R.id.tv_memo);
		mapTextView = (TextView) getView(view, R.id.tv_map);
		hintTextView = (TextView) getView(view, R.id.tv_rent_details_hint);
		webView = (WebView) getView(view, R.id.webview);
		dateTextView = (TextView) getView(view, R.id.tv_date);
		lookTextView = (TextView) getView(view, R.id.tv_look_num);
		user_nameTextView = (TextView) getView(view, R.id.tv_user_name);
		msgTextView = (TextView) getView(view, R.id.tv_msg);
		phoneTextView = (TextView) getView(view, R.id.tv_tel);
		// 顶部图片
		frameLayout = (FrameLayout) getView(view, R.id.fl_main_viewpager);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		circleView = (SelectCircleView) view.findViewById(R.id.scv_view_posi);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setBackgroundResource(R.color.rent_top_bg_green);
		// A "type" extra of "0" is a rent-out listing and keeps the photo area. Any other value is
		// rent-in and hides the photo frame. equals is called on the extra, so the caller must
		// supply it; the delete branch in the handler reads it the same way.
		if (getIntent().getStringExtra("type").equals("0")) {
			titleBaseTextView.setText(R.string.rent_out_details);
			hintTextView.setText(getString(R.string.rent_out_detail));
		} else {
			titleBaseTextView.setText(R.string.rent_in_details);
			hintTextView.setText(getString(R.string.rent_in_detail));
			frameLayout.setVisibility(View.GONE);
		}
		// Starts with the not-collected icon. setDataByModel switches it once the listing's
		// collect id is known.
		moreBaseTextView.setBackgroundResource(R.drawable.collect);

		// The share button is built in code with 5dp left and 10dp right margins and added next to
		// the collect button. It is tagged "share" so onClick routes it by tag instead of by id.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0,
				DensityUtils.dip2px(context, 10), 0);
		TextView shareTextView = new TextView(context);
		shareTextView.setLayoutParams(lp);
		shareTextView.setTag("share");
		shareTextView.setOnClickListener(this);
		shareTextView.setBackgroundResource(R.drawable.share);
		moreBaseLayout.addView(shareTextView);
		rent_id = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(rent_id)) {
			rent_id = "0";
		}
		// The description view stays hidden until onPageFinished reports the HTML loaded, and then
		// it is shown.
		webView.setVisibility(View.GONE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
			}
		});
		// First fetch. onLoad repeats the same call when the base class reloads.
		getRentInfo();
	}

	@Override
	protected void initListeners() {
		mapTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		msgTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		// Keeps the indicator dot in step with the photo page selected in the pager.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				circleView.setSelected(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		String mark, loca;
		Intent intent = null;
		String country = getString(R.string.china);
		// Tagged views are checked first, and only the "share" tag is acted on. Untagged views go
		// to the id switch. The cases in that switch, other than collect, read model directly, so
		// they assume a listing has loaded.
		if (v.getTag() != null) {
			if (v.getTag().equals("share")) {
				if (model != null && !model.isEmpty()) {
					ShareModel shareModel = new ShareModel();
					shareModel.setTitle(model.getRent_title());
					shareModel.setContent(model.getRent_title());
					List<RentImageDetailsModel> imageList = model.getPhotolist();
					// The share image is the first photo's thumbnail URL when it is non-empty.
					// Otherwise the app logo is decoded from resources, for example when photos
					// exist but the first thumb_img is empty, or when there are no photos at all.
					if (imageList != null && imageList.size() > 0) {
						String image = imageList.get(0).getThumb_img();
						if (!TextUtils.isEmpty(image)) {
							shareModel.setImageUrl(image);
						}else{
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
							if(bitmap != null){
								shareModel.setImageBitmap(bitmap);
							}
						}
					} else {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
						if(bitmap != null){
							shareModel.setImageBitmap(bitmap);
						}
					}
					shareModel.setKeyID(model.getRent_id());
					// The share link carries the listing id Base64-encoded with NO_WRAP, so no
					// line breaks end up in the query parameter.
					shareModel.setLinkUrl("http://www.share-site.example/share/houserent.html?para="
							+ Base64Utils.encode(model.getRent_id(), Base64.NO_WRAP));
					shareModel.setFrom("rent");
					ShareUtils.showShareMenu(this, shareModel);
				}
			}
		} else {
			switch (v.getId()) {
			// 地址
			case R.id.tv_address:
				mark = model.getLand_mark_building();
				if (TextUtils.isEmpty(mark)) {
					mark = getString(R.string.rent_house_map);
				}
				UserInfoUtils.getUserInfo(context, "country");
				// The stored user country is compared with the localized "china" string. A match
				// opens MapActivity, anything else opens GooglePoiMapActivity. Both get the same
				// extras: the landmark name (or the default map label when empty), the header
				// colour resource id, the coordinates and style 0.
				if (UserInfoUtils.getUserInfo(context, "country").equals(
						country)) {
					intent = new Intent(this, MapActivity.class);
					intent.putExtra("name", mark);
					intent.putExtra(
							"bg",
							SystemUtils.getResourceID(context,
									"rent_top_bg_green", "color"));
					intent.putExtra("lat", model.getLatitude());
					intent.putExtra("lng", model.getLogitude());
					intent.putExtra("style", 0);
				} else {
					intent = new Intent(this, GooglePoiMapActivity.class);
					intent.putExtra("name", mark);
					intent.putExtra(
							"bg",
							SystemUtils.getResourceID(context,
									"rent_top_bg_green", "color"));
					intent.putExtra("lat", model.getLatitude());
					intent.putExtra("lng", model.getLogitude());
					intent.putExtra("style", 0);
				}
				startActivity(intent);
				break;
			// 电话号码
			case R.id.tv_tel:
				intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + model.getTel()));
				startActivity(intent);
				break;
			// 详情
			case R.id.tv_details:
				intent = new Intent(this, InfoDeatilsActivity.class);
				intent.putExtra("url", model.getRent_detail());
				intent.putExtra("type", "0");
				// Unlike the map intents, this one passes "bg" as a String, so the receiver must
				// read it as a string extra.
				intent.putExtra("bg", SystemUtils.getResourceID(context,"rent_top_bg_green", "color")+"");
				startActivity(intent);
				break;
			case R.id.tv_map:
				mark = model.getLand_mark_building();
				if (TextUtils.isEmpty(mark)) {
					mark = getString(R.string.rent_house_map);
				}
				loca = UserInfoUtils.getUserInfo(context, "country");
				// Same map choice as the address click, reusing the country value read into loca.
				if (loca.equals(country)) {
					intent = new Intent(this, MapActivity.class);
					intent.putExtra("name", mark);
					intent.putExtra(
							"bg",
							SystemUtils.getResourceID(context,
									"rent_top_bg_green", "color"));
					intent.putExtra("lat", model.getLatitude());
					intent.putExtra("lng", model.getLogitude());
					intent.putExtra("style", 0);
				} else {
					intent = new Intent(this, GooglePoiMapActivity.class);
					intent.putExtra("name", mark);
					intent.putExtra(
							"bg",
							SystemUtils.getResourceID(context,
									"rent_top_bg_green", "color"));
					intent.putExtra("lat", model.getLatitude());
					intent.putExtra("lng", model.getLogitude());
					intent.putExtra("style", 0);
				}
				startActivity(intent);
				break;
			case R.id.tv_msg:
				intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("smsto:" + model.getTel()));
				startActivity(intent);
				break;
			// 收藏
			case R.id.tv_base_top_more:
				// Collect flow: a user who is not logged in goes to the login screen. A logged-in
				// user whose is_audit is not "1" gets a toast. Otherwise a collect_id of "0" adds
				// the favorite (only when a non-empty model is loaded), and any other non-empty id
				// asks to confirm deletion. An empty collect_id does nothing.
				if (UserInfoUtils.isLogin(context)) {
					if (UserInfoUtils.getUserInfo(context, "is_audit").equals(
							"1")) {
						if (!TextUtils.isEmpty(collect_id)) {
							if (collect_id.equals("0")) {
								if (model != null && !model.isEmpty()) {
									collectHouseRent();
								}
							} else {
								showDeleteDialog();
							}
						}
					} else {
						TipUtils.showToast(context, R.string.audit_no_collect);
					}
				} else {
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reload hook from the base class, which fetches the listing again.
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		getRentInfo();
	}

	/**
	 * The handler is created during field initialisation on the activity's thread, so
	 * handleMessage runs there and may touch views. For GET_DATA, a null model shows the failure
	 * state, an empty model shows the no-data state, and anything else shows the content. In both
	 * non-content cases the top-right buttons are hidden, so share and collect cannot act on
	 * missing data.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取数据
			case GET_DATA:
				if (model == null) {
					onFirstLoadDataFailed();
					moreBaseLayout.setVisibility(View.INVISIBLE);
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData(R.string.hint_no_data,
								R.drawable.loadding_no_data);
						moreBaseLayout.setVisibility(View.INVISIBLE);
					} else {
						onFirstLoadSuccess();
						moreBaseLayout.setVisibility(View.VISIBLE);
						setDataByModel();
					}
				}
				break;
			// 收藏
			case ADD_COLLECT:
				// arg1 is the response code parsed from the JSON. 100 is success, 101 shows the
				// failure toast, 103 shows the collect_re message and -1 the network error. Any
				// other code gets the generic connection error.
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					CollectModel collectModel = (CollectModel) msg.obj;
					// Stores the new record id so the next tap on the button offers deletion
					// instead of adding again.
					collect_id = collectModel.getCollect_id();
					moreBaseTextView.setBackgroundResource(R.drawable.collected);
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					TipUtils.showToast(context, R.string.collect_re);
					break;
				default:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				}
				break;
			// 删除收藏
			case DELETE_COLLECT:
				int dele = msg.arg1;
				switch (dele) {
				case 100:
					TipUtils.showToast(context, R.string.delete_collect_su);
					// Resets to "0" so the next tap adds again. It then sets the static is_update
					// flag on the favorites list activity that matches the listing type: rent-out
					// for "0", rent-in otherwise.
					collect_id = "0";
					moreBaseTextView.setBackgroundResource(R.drawable.collect);
					if (getIntent().getStringExtra("type").equals("0")) {
						CollectRentOutActivity.is_update = true;
					} else {
						CollectRentInActivity.is_update = true;
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_collect_fa);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Confirmation dialog. Only the positive button starts deletion; the negative button and a tap
	 * outside just close it.
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_info);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteHouseRentCollect();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog create = builder.create();
		create.setCanceledOnTouchOutside(true);
		create.show();
	}

	/**
	 * 为TextView设置数据
	 */
	private void setDataByModel() {
		// collect_id comes from the server response, and equals is called on it, so the parsed
		// model must carry a non-null id. The icon shown follows from that id.
		collect_id = model.getCollect_id();
		Log.i("dev", "collect_id==" + collect_id);
		if (collect_id.equals("0")) {
			moreBaseTextView.setBackgroundResource(R.drawable.collect);
		} else {
			moreBaseTextView.setBackgroundResource(R.drawable.collected);
		}
		// 设置图片
		List<RentImageDetailsModel> list = model.getPhotolist();// 图片列表
		// With no photos the pager frame is hidden, including for rent-out listings.
		if (list == null || list.size() == 0) {
			frameLayout.setVisibility(View.GONE);
		} else {
			setTopImage(list);
		}

		titleTextView.setText(model.getRent_title());// 主题
		dateTextView.setText(model.getPublish_time());// 发布日期
		lookTextView.setText(String.format(
				getString(R.string.rent_details_look_num),
				model.getVisit_count()));// 浏览次数
		if (TextUtils.isEmpty(model.getMemo())) {
			memoTextView.setText(String.format(
					getString(R.string.rent_details_memo),
					getString(R.string.no)));
		} else {
			memoTextView.setText(String.format(
					getString(R.string.rent_details_memo), model.getMemo()));
		}
		// The address is country, province, city, district and street address joined with no
		// separators.
		addressTextView.setText(model.getCountry_name()
				+ model.getProvince_name() + model.getCity_name()
				+ model.getDistrict_name() + model.getHouse_address());
		// 租金押金
		rentalTextView.setText(String.format(
				getString(R.string.rent_deteils_rental), model.getRent_price()));// 租金
		depositTextView.setText(String.format(
				getString(R.string.rent_deteils_deposit), model.getBond()));// 押金
		mapTextView.setText(String.format(getString(R.string.rent_map),
				model.getLand_mark_building()));
		// The description HTML goes through AssetUtils.getNewWebContent and is loaded with an
		// empty base URL. The settings that follow set a 16 default font size and single-column
		// layout.
		webView.loadDataWithBaseURL("",
				AssetUtils.getNewWebContent(context, model.getRent_detail()),
				"text/html", "utf-8", null);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultFontSize(16);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		user_nameTextView.setText(model.getMember_name());// 带看人
		telTextView.setText(model.getTel());// 电话
	}

	/**
	 * 设置图片
	 * 
	 * @param list
	 */
	private void setTopImage(List<RentImageDetailsModel> list) {
		// Makes the pager square at screen width and places the indicator at bottom centre, 10dp
		// above the edge. The indicator's buttons are removed and re-added with one dot per photo,
		// for example 4 dots for 4 photos, so a reload does not stack extra dots.
		if (list != null && list.size() > 0) {
			int width = ScreenUtils.getScreenWidth(context);
			viewPager.setLayoutParams(new FrameLayout.LayoutParams(width,
					width));
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = DensityUtils.dip2px(context, 10);
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			circleView.setLayoutParams(lp);
			imageAdapter = new RentDetailsTopAdapter(context, list);
			viewPager.setAdapter(imageAdapter);
			circleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));
			circleView.removeAllButtons();
			Log.i("dev", "size==" + list.size());
			circleView.addRadioButtons(list.size());
		} else {
			frameLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取租房详情
	 */
	private void getRentInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The stored user id is sent only for a logged-in user whose is_audit is "1". In
				// every other case "0" is sent.
				String user_id = "0";
				if (UserInfoUtils.isLogin(context)) {
					if (UserInfoUtils.getUserInfo(context, "is_audit").equals(
							"1")) {
						user_id = UserInfoUtils.getUserInfo(context, "user_id");
					} else {
						user_id = "0";
					}
				} else {
					user_id = "0";
				}
				String result = RentDataManager.getRentInfo(rent_id, user_id);
				Log.i(tag, "result==" + result);
				// Parses the "code" and "result" fields into model. model is written here on the
				// worker thread and read by the handler only after GET_DATA is posted.
				model = ModelUtils.getModel("code", "result",
						RentDetailsModel.class, result, true);
				handler.sendEmptyMessage(GET_DATA);
			}
		}).start();
	}

	/**
	 * 添加收藏
	 */
	private void collectHouseRent() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserInfo(context, "user_id");
				// Uses the id from the loaded model, not the rent_id field from the intent.
				String rent_id = model.getRent_id();
				String result = RentDataManager.collectHouseRent(user_id,
						rent_id);
				CollectModel collectModel = ModelUtils.getModel("code",
						"result", CollectModel.class, result, true);
				// The response code is parsed separately from collectModel, so the handler gets a
				// code even when the result could not be parsed into a model.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = ADD_COLLECT;
				msg.arg1 = code;
				msg.obj = collectModel;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 删除租房收藏
	 */
	private void deleteHouseRentCollect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends whatever collect_id holds when this thread runs, which is the non-"0" id
				// that led to the delete dialog.
				String result = RentDataManager
						.deleteHouseRentCollect(collect_id);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_COLLECT;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
