/*
 * Shows one information article in a WebView and lets the user share it, collect or uncollect it,
 * open its comments, or copy its link. The intent extra "type" decides where the URL comes from
 * and which model feeds the later actions: InformationListModel for "1", InfoCollectListModel for
 * any other value except "0". Collect-state, add and delete requests each run on a new thread and
 * post their result to one Handler, which updates the collect button on the main thread.
 * collect_id is the shared state between them: "0" sends a tap to add, and any other value sends
 * it to delete with that id.
 */
package com.albetia.baodian.han;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.InfoCollectListModel;
import com.albetia.baodian.han.model.InfoCollectStateModel;
import com.albetia.baodian.han.model.InformationListModel;
import com.albetia.baodian.han.model.ShareModel;
import com.albetia.baodian.han.utils.ShareUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.tencent.tauth.Tencent;

public class InfoDeatilsActivity extends ShareBaseActivity implements
		View.OnClickListener {
	private WebView webView;
	private InformationListModel model;
	private String tag = InfoDeatilsActivity.class.getName();
	private String type = "";
	private AlphaAnimation animation;
	private RadioButton friendRadioButton;
	private RadioButton commentRadioButton;
	private RadioGroup radioGroup;
	/**
	 * Values for Message.what, so the single handler can tell which background request produced a
	 * message.
	 */
	private static final int ADD_CLOOECT = 0;
	private static final int GET_CLOOECT_STATE = 1;
	private static final int DEL_CLOOECT = 2;
	private TextView collectTextView;
	private InfoCollectListModel collectModel;
	/**
	 * Starts at "0", so a tap before any state arrives is treated as an add.
	 */
	private String collect_id = "0";
	/**
	 * Stays true until the first collect-state reply is handled, so add and delete results only
	 * trigger a state refresh once that first fetch has completed.
	 */
	private boolean is_first = true;
	private Tencent tencent;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including collect-state replies that never opened a dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case ADD_CLOOECT:
				switch (msg.arg1) {
				// Code 100 switches the button to the highlighted icon and colour; any code not
				// listed falls to default and shows the failure toast.
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					collectTextView.setTextColor(getResources().getColor(
							R.color.info_text_color_light_blue));
					collectTextView.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.info_details_collect_click, 0, 0);
					if (!is_first) {
						// Refetches state so collect_id holds the id the server now reports;
						// without it collect_id would still be "0" and the next tap would add
						// again instead of delete.
						getCollectState();
					}
					break;
				case 100001:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.collect_re);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			case GET_CLOOECT_STATE:
				// This local shadows the model field only inside this case.
				InfoCollectStateModel model = (InfoCollectStateModel) msg.obj;
				if (model != null && !model.isEmpty()) {
					collect_id = model.getCollect_id();
					Log.i(tag, "GET_CLOOECT_STATE==" + collect_id);
					// "0" from the server means not collected, so the plain icon is shown; any
					// other id shows the highlighted one.
					if (collect_id.equals("0")) {
						collectTextView.setTextColor(getResources().getColor(
								R.color.black));
						collectTextView
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.info_details_collect, 0, 0);
					} else {
						collectTextView.setTextColor(getResources().getColor(
								R.color.info_text_color_light_blue));
						collectTextView
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.info_details_collect_click,
										0, 0);
					}
				} else {
					// A null or empty reply shows the plain icon but leaves collect_id as it was.
					collectTextView.setTextColor(getResources().getColor(
							R.color.black));
					collectTextView.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.info_details_collect, 0, 0);
				}
				is_first = false;
				break;
			case DEL_CLOOECT:
				switch (msg.arg1) {
				case 100:
					TipUtils.showToast(context, R.string.delete_collect_su);
					collectTextView.setTextColor(getResources().getColor(
							R.color.black));
					collectTextView.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.info_details_collect, 0, 0);
					if (!is_first) {
						getCollectState();
					}
					break;
				case 100001:
					TipUtils.showToast(context, R.string.net_contect_error);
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

	@Override
	protected void initView() {
		// The top bar is set to the full screen width and a fixed height from dimens.
		topBaseLayout
				.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
						.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_info_main_top_details, null);
		webView = (WebView) getView(view, R.id.tv_info_details);
		radioGroup = (RadioGroup) getView(view, R.id.rg_info_group);
		friendRadioButton = (RadioButton) getView(view,
				R.id.rb_info_details_friend);
		collectTextView = (TextView) getView(view,
				R.id.tv_info_details_collect);
		commentRadioButton = (RadioButton) getView(view,
				R.id.rb_info_details_comment);
		addViewToContainer(view);
		// Kept in a field because onActivityResult must pass results to this same instance.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		Log.i("tester", "activity tencent is===" + tencent);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.details);
		String bg = getIntent().getStringExtra("bg");
		if (!TextUtils.isEmpty(bg)) {
			// The "bg" extra carries a resource id as a decimal string; Integer.valueOf throws
			// NumberFormatException if it is not numeric.
			topBaseLayout.setBackgroundResource(Integer.valueOf(bg));
		} else {
			topBaseLayout
					.setBackgroundResource(R.color.info_text_color_light_blue);
		}
		moreBaseTextView.setText(R.string.copy_link);
		setWebviewData();
	}

	@Override
	protected void initListeners() {
		friendRadioButton.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		commentRadioButton.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Retry after a failed load runs the whole setup again, including a new WebViewClient
		// whose is_fail starts false.
		setWebviewData();
	}

	/**
	 * 设置webview的数据
	 */
	private void setWebviewData() {
		// The "type" extra must be present, since each branch below calls equals on it.
		type = getIntent().getStringExtra("type");
		String url;
		// ** 0代表直接传URL；1代表传Model；2代表是收藏，因为收藏的model和首页的model不一样
		if (type.equals("0")) {
			radioGroup.setVisibility(View.GONE);
			url = getIntent().getStringExtra("url");
		} else if (type.equals("1")) {
			radioGroup.setVisibility(View.VISIBLE);
			model = (InformationListModel) getIntent().getSerializableExtra(
					"model");
			url = model.getInformation_content();
			// Collect state is only fetched here, because getCollectState reads the
			// InformationListModel set just above.
			getCollectState();
		} else {
			radioGroup.setVisibility(View.GONE);
			collectModel = (InfoCollectListModel) getIntent()
					.getSerializableExtra("model");
			url = collectModel.getInformation_content_url();
		}
		// Hidden until onPageFinished decides whether to show it or report failure.
		webView.setVisibility(View.INVISIBLE);
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();
		// 设置字体大小
		webSettings.setDefaultFontSize(14);
		// 设置是否支持javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Fade from fully transparent to opaque over 800 ms; fill-after keeps the final opaque
		// state once it ends.
		animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(800);
		animation.setFillAfter(true);
		webView.setWebViewClient(new WebViewClient() {
			// Set by onReceivedError, which fires before onPageFinished for the same load; it is
			// never reset within this client.
			boolean is_fail = false;

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (is_fail) {
					webView.setVisibility(View.INVISIBLE);
					// 加载失败
					onFirstLoadDataFailed();
				} else {
					webView.setVisibility(View.VISIBLE);
					webView.setAnimation(animation);
					animation.start();
					onFirstLoadSuccess();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				is_fail = true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rb_info_details_friend:
			ShareModel shareModel = new ShareModel();
			// Type "1" shares from the list model; every other type shares from the collect model.
			if (type.equals("1")) {
				shareModel.setTitle(model.getInformation_title());
				shareModel.setContent(model.getInformation_title());
				if (!TextUtils.isEmpty(model.getInformation_thumb_img())) {
					shareModel.setImageUrl(model.getInformation_thumb_img());
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.logo);
					if (bitmap != null) {
						shareModel.setImageBitmap(bitmap);
					}
				}
				shareModel.setKeyID(model.getInformation_id());
				// The link is the content URL with the id appended, for example ".../a.html" and
				// id 42 give ".../a.html?id=42".
				shareModel.setLinkUrl(model.getInformation_content() + "?id="
						+ model.getInformation_id());
				shareModel.setFrom("info");
			} else {
				shareModel.setTitle(collectModel.getInformation_title());
				shareModel.setContent(collectModel.getInformation_title());
				if (!TextUtils.isEmpty(collectModel.getThumb_img())) {
					shareModel.setImageUrl(collectModel.getThumb_img());
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.logo);
					if (bitmap != null) {
						shareModel.setImageBitmap(bitmap);
					}
				}
				shareModel.setKeyID(collectModel.getInformation_id());
				shareModel.setFrom("info");
				shareModel.setLinkUrl(collectModel.getInformation_content_url());
			}
			ShareUtils.showShareMenu(InfoDeatilsActivity.this, shareModel);
			break;
		case R.id.tv_info_details_collect:
			// Not logged in opens LoginActivity; logged in but with is_audit not "1" only shows a
			// toast.
			if (UserInfoUtils.isLogin(context)) {
				if (UserInfoUtils.getUserInfo(context, "is_audit").equals("1")) {
					// collect_id decides the direction, so it must match the server state for a
					// tap to toggle correctly.
					if (collect_id.equals("0")) {
						addInfoCollect();
					} else {
						deleteInfoCollect();
					}
				} else {
					TipUtils.showToast(context, R.string.audit_no_collect);
				}
			} else {
				intent = new Intent(InfoDeatilsActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rb_info_details_comment:
			String id;
			if (type.equals("1")) {
				id = model.getInformation_id();
			} else {
				id = collectModel.getInformation_id();
			}
			intent = new Intent(InfoDeatilsActivity.this,
					InfoCommListActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		// ** 复制内容
		case R.id.ll_base_top_more:
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// 按来源取对应的链接
			String link;
			// Picks the same source that setWebviewData used for this type.
			if (type.equals("1")) {
				link = model.getInformation_content();
			} else if (type.equals("0")) {
				link = getIntent().getStringExtra("url");
			} else {
				link = collectModel.getInformation_content_url();
			}
			// 将文本内容放到系统剪贴板里。
			cm.setPrimaryClip(ClipData.newPlainText(null, link));
			if (cm.hasPrimaryClip()) {
				cm.getPrimaryClip().getItemAt(0).getText();
			}
			TipUtils.showToast(context, R.string.copy_su);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(tag, "onResume==");
		// Unchecks both buttons so they behave like plain buttons after returning from sharing or
		// comments.
		friendRadioButton.setChecked(false);
		commentRadioButton.setChecked(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes all WebView cookies held for the app, not only this page's, before destroying
		// the view.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
		if (webView != null) {
			// Clients are detached before destroy so no callback reaches this activity afterwards.
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearCache(true);
			webView.destroy();
		}
	}

	/**
	 * 获得收藏的状态
	 */
	private synchronized void getCollectState() {
		// The network call and parsing run on a new thread; only the handler touches views.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserInfo(context, "user_id");
				// Reads the InformationListModel field, so this only works when type is "1".
				String information_id = model.getInformation_id();
				String result = EncyclopediasDataManager.getCollectState(
						user_id, information_id);
				Log.i(tag, "result==" + result);
				InfoCollectStateModel model = ModelUtils.getModel("code",
						"result", InfoCollectStateModel.class, result, true);
				Message msg = handler.obtainMessage();
				msg.what = GET_CLOOECT_STATE;
				msg.obj = model;
				// The parsed model, possibly null, goes in msg.obj, and the handler treats null as
				// not collected.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 添加收藏
	 */
	private void addInfoCollect() {
		// The dialog shown here is dismissed by the handler when the result message arrives.
		showProgressDialog(R.string.wait);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserInfo(context, "user_id");
				String information_id;
				// The id comes from whichever model this type loaded.
				if (type.equals("1")) {
					information_id = model.getInformation_id();
				} else {
					information_id = collectModel.getInformation_id();
				}
				String result = EncyclopediasDataManager.getInfoCollect(
						user_id, information_id);
				Log.i(tag, "result==" + result);
				// The response code goes in arg1 and is matched by the handler's ADD_CLOOECT
				// cases.
				int code = JsonParse.getResponceCode(result);
				Log.i(tag, "code==" + code);
				Message msg = handler.obtainMessage();
				msg.what = ADD_CLOOECT;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 删除收藏
	 */
	private void deleteInfoCollect() {
		showProgressDialog(R.string.wait);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i(tag, "deleteInfoCollect==" + collect_id);
				// Deletes by collect_id from the latest state fetch, not by information id.
				String result = EncyclopediasDataManager
						.deleteInfoCollect(collect_id);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DEL_CLOOECT;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 将返回结果交给QQ分享处理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes results on so the share SDK can deliver share callbacks.
		super.onActivityResult(requestCode, resultCode, data);
		if (tencent != null) {
			Log.i("tester", "activity tencent is===" + tencent);
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}
}
