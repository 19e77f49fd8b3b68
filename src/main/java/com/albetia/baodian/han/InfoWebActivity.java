/*
 * Shows an info page in a WebView that fades in once it loads. When launched with the doctor flag,
 * it also shows a bottom bar to share the item, open its doctors, and add it to or remove it from
 * the user's collection. Collection requests run on plain threads that write the result into the
 * shared code and collectid fields and then post a message. The handler reads those fields on the
 * main thread to update the collect button and show a toast. The show flag keeps a second add or
 * delete request from starting while one is pending.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.ShareModel;
import com.albetia.baodian.han.utils.ShareUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.TipUtils;

/**
 * 咨询详情 webView带活动页面
 */
public class InfoWebActivity extends ShareBaseActivity implements
		View.OnClickListener {

	private Button shareButton;
	private RadioButton collectButton;
	private Button doctorButton;
	private WebView webView;
	private AlphaAnimation animation;

	// 是否有收藏请求正在进行
	private boolean show = false;
	// 服务器返回code
	private int code = -1;

	private String id = "";
	private String name = "";
	private String photo = "";
	/**
	 * "0" means the item is not in the user's collection; any other value is the collect_id the
	 * server returned, and it is what deleteCollect sends.
	 */
	private String collectid = "0";

	private final int COLLEC_STATE = 1;// 获取收藏状态
	private final int COLLEC_ITEM = 2;// 收藏项目
	private final int DELETE_ITEM = 3;// 删除收藏
	private LinearLayout layout;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, including the state lookup that
			// never showed one.
			dismissProgressDialog();
			switch (msg.what) {
			case COLLEC_STATE://获取状态
				// The state lookup only checks collectid, which changes only when the server
				// answered 100, so a failed lookup leaves the item shown as not collected.
				if (collectid.equals("0")) {
					collectButton.setChecked(false);
				} else {

					collectButton.setChecked(true);
				}

				break;
			case COLLEC_ITEM://收藏
				show = false;
				// An empty result sets code to -1, and it is reported as a network error rather
				// than a failed collect.
				if (code == -1) {
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				if (code == 100) {

					collectButton.setChecked(true);

					TipUtils.showToast(context, R.string.collect_success);
				} else {
					collectButton.setChecked(false);
					TipUtils.showToast(context, R.string.collect_fail);
				}
				break;
			case DELETE_ITEM://删除
				show = false;
				if (code == -1) {
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				if (code == 100) {
					collectid = "0";
					collectButton.setChecked(false);
					TipUtils.showToast(context, R.string.delete_collect_su);
				} else {
					collectButton.setChecked(true);
					TipUtils.showToast(context, R.string.delete_collect_fa);
				}
				break;
			}
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_info_web, null);
		webView = getView(view, R.id.wv_info_detail);
		layout = getView(view, R.id.ll_info_bottom);
		shareButton = getView(view, R.id.bn_info_share);
		collectButton = getView(view, R.id.bn_info_collect);
		doctorButton = getView(view, R.id.bn_info_doctor);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		titleBaseTextView.setText(name);
		// bg is a color resource id, defaulting to the main top bar color.
		int bg = intent.getIntExtra("bg", R.color.main_top_bg);

		topHeaderLayout.setBackgroundColor(getResources().getColor(bg));
		boolean doctor = intent.getBooleanExtra("doctor", false);
		// Only doctor pages get an id, a photo and the bottom bar; the collect state is fetched
		// only for a logged-in user, so otherwise collectid stays "0".
		if (doctor) {
			photo = intent.getStringExtra("photo");
			id = intent.getStringExtra("id");
			layout.setVisibility(View.VISIBLE);
			if (UserInfoUtils.isLogin(context)) {
				getCollecState();
			}
		}
		setWebView();
	}

	@Override
	protected void initListeners() {
		shareButton.setOnClickListener(this);
		doctorButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		setWebView();
	}

	/**
	 * 设置webView
	 */
	private  void setWebView() {
		// The view stays hidden until the page finishes without error; onLoad calls this again to
		// retry, and each call installs a new client, so the failed flag starts false.
		webView.setVisibility(View.GONE);
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultFontSize(14);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Alpha goes from 0 to 1 over 800 ms, and fill-after keeps the page fully opaque when the
		// animation ends.
		animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(800);
		animation.setFillAfter(true);
		webView.setWebViewClient(new WebViewClient() {
			boolean failed = false;

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished also runs after a load error, so the flag set in onReceivedError
				// decides between the failure screen and showing the page.
				if (failed) {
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
				Log.i("9", "aldl");
				failed = true;
			}
		});
	}

	// 获取该项收藏状态
	private void getCollecState() {
		new Thread(new Runnable() {
			public void run() {
				String userid = UserInfoUtils
						.getUserInfo(context, "user_id");
				String result = EncyclopediasDataManager
						.getItemCollecState(userid, id);
				Log.i("9", "resss--" + result);
				if (!TextUtils.isEmpty(result)){
					code = JsonParse.getResponceCode(result);
				}else{
					code = -1;
				}
				// Only a 100 reply carries a collect_id; any other code keeps the previous
				// collectid.
				if (code == 100) {
					collectid = JsonParse.getResult(result, "result",
							"collect_id");
				}
				handler.sendEmptyMessage(COLLEC_STATE);
			};
		}).start();
	}

	// 删除收藏
	private void deleteCollect() {
		showProgressDialog();
		show = true;
		new Thread(new Runnable() {
			public void run() {
				// collectid must hold the id from an earlier state lookup or collect; the handler
				// resets it to "0" on success.
				String result = EncyclopediasDataManager.deleteItem(collectid);
				Log.i("9", "resss--" + result);
				if (!TextUtils.isEmpty(result)){
					code = JsonParse.getResponceCode(result);
				}else{
					code = -1;
				}
				handler.sendEmptyMessage(DELETE_ITEM);
			};
		}).start();
	}

	// 收藏该项目
	private void collectItem() {
		showProgressDialog();
		show = true;
		new Thread(new Runnable() {
			public void run() {
				String userid = UserInfoUtils
						.getUserInfo(context, "user_id");
				String result = EncyclopediasDataManager.collectItem(id,
						userid);
				Log.i("9", "resss--" + result);
				if (!TextUtils.isEmpty(result)){
					code = JsonParse.getResponceCode(result);
					// On success the returned collect_id is stored so a later click deletes it
					// instead of adding it again; e.g. collectid "0", then collectItem, then code
					// 100 sets collectid and the button is checked.
					if (code == 100) {
						collectid = JsonParse.getResult(result, "result",
								"collect_id");
					}
				}else{
					code = -1;
				}
				handler.sendEmptyMessage(COLLEC_ITEM);
			};
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_info_share:
			ShareModel shareModel = new ShareModel();
			shareModel.setTitle(name);
			shareModel.setFrom("item");
			// Shares the item's photo URL when there is one, otherwise the bundled logo bitmap;
			// the link carries the item id, Base64-encoded without line breaks, as its para query
			// value.
			if (!TextUtils.isEmpty(photo)) {
				shareModel.setImageUrl(photo);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.logo);
				shareModel.setImageBitmap(bitmap);
			}
			shareModel.setKeyID(id);
			shareModel.setLinkUrl("http://www.shareportal.example/share/item.html"
					+"?para=" + Base64Utils.encode(id, Base64.NO_WRAP));
			Log.i("9","dizhi=="+shareModel.getLinkUrl());
			ShareUtils.showShareMenu(this, shareModel);
			break;
		case R.id.bn_info_collect:
			// Clicking the radio button has already checked it, so it is unchecked again when the
			// user is sent to log in.
			if (!UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				collectButton.setChecked(false);
				break;
			}
			// Clicks are ignored while an add or delete is pending. Only users whose is_audit
			// value is "1" may collect; others see a toast, and the button is reset to match
			// collectid.
			if (!show) {
				if(UserInfoUtils.getUserInfo(context,"is_audit").equals("1")) {
					if (TextUtils.isEmpty(collectid) || collectid.equals("0")) {
						collectItem();
					} else {
						deleteCollect();
					}
				}else {
					TipUtils.showToast(context,R.string.audit_no_collect);
					collectButton.setChecked(!collectid.equals("0"));
				}
			}
			break;
		case R.id.bn_info_doctor:
			Intent intent = new Intent(this, HospitalDoctorActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
