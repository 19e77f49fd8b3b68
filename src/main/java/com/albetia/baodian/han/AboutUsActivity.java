/*
 * Shows a web page whose source is chosen by the "mark" intent extra and fetched on a background
 * thread. setPageInfoByMark sends the request to getUrl, getMyAccountUrl or getResumeDetails. Each
 * worker posts a Message to the shared handler, which on the main thread either loads a URL
 * (GET_URL) or renders an HTML string (GET_DATA) in the WebView. onLoad runs the same dispatch
 * again, so a reload repeats the fetch for the same mark.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 关于我们
 *
 */

public class AboutUsActivity extends BaseDataActivity implements View.OnClickListener{
	private WebView webView;
	private int mark = -1;
	private static final int GET_URL = 0;
	private static final int GET_DATA = 1;
	/**
	 * Runs on the main thread. GET_URL branches on the response code in arg1: -1 means the request
	 * failed, 100 means success with the URL in obj, and any other code shows the no-data hint.
	 * GET_DATA renders obj as HTML without checking arg1.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_URL:
				switch (msg.arg1) {
				case -1:
					onFirstLoadDataFailed();
					break;
				case 100:
					String url = msg.obj.toString();
					loadUrl(url);
					break;
				default:
					onFirstLoadNoData(R.string.hint_no_data,R.drawable.loadding_no_data);
					break;
				}
				break;
			case GET_DATA:
				String data = (String) msg.obj;
				loadData(data);
				break;
			}
		};
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_about_us, null);
		webView = (WebView) view.findViewById(R.id.wv_about_us);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		String title = getIntent().getStringExtra("title");
		titleBaseTextView.setText(title);
		String id = getIntent().getStringExtra("id");
		// The top-right button is hidden when an "id" extra is present and stays visible only when
		// that extra is null or empty.
		if (TextUtils.isEmpty(id)) {
			UserInfoUtils.getUserInfo(context, "user_id");
		}else {
			moreBaseLayout.setVisibility(View.INVISIBLE);
		}
		setPageInfoByMark();
	}

	private void setPageInfoByMark() {
		// Marks 0 and 1 both fetch a help URL, 2 fetches account content, and 3 fetches resume
		// details and labels the top-right button "edit". Any other mark, including the default
		// -1, starts no request.
		mark = getIntent().getIntExtra("mark",-1);
		switch (mark) {
		case 0:
		case 1:
			setTopBg(R.color.main_top_center_blue);
			getUrl(mark);
			break;
		case 2:
			setTopBg(R.color.my_account_top_bg);
			getMyAccountUrl();
			break;
		case 3:
			setTopBg(R.color.main_top_center_blue);
			moreBaseTextView.setText(R.string.edit);
			getResumeDetails();
			break;
		}
	}

	private void setTopBg(int resid) {
		// Gives the top bar full screen width and the base top height before it is colored.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setBackgroundColor(context.getResources().getColor(resid));
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		setPageInfoByMark();
	}

	private void getResumeDetails() {
		final String id = getIntent().getStringExtra("id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = UserDataManager.getResumeDetails(id);
				int code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void getMyAccountUrl() {
		final String type = getIntent().getStringExtra("id");
		final String userId = UserInfoUtils.getUserInfo(context, "user_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = UserDataManager.getMyAccountUrl(type, userId);
				Message msg = handler.obtainMessage();
				msg.what = GET_DATA;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		}).start();
	}



	/**
	 * Maps mark 0 to help type "1" and every other mark to "2"; only marks 0 and 1 reach this
	 * method. The copy into the final s lets the worker thread capture it.
	 */
	private void getUrl(int mark) {
		String help;
		if (mark == 0) {
			help = "1";
		}else {
			help = "2";
		}
		final String s = help;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = UserDataManager.getHelptUrl(s);
				int code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.what = GET_URL;
				msg.arg1 = code;
				// obj is filled only on code 100, the only case in which the handler reads it.
				if (code == 100) {
					msg.obj = JsonParse.getResult(data, "result", "user_help_url");
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void loadUrl(String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置WebViewClient
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				onFirstLoadSuccess();
				webView.setVisibility(View.VISIBLE);
			}
		});
		// 加载请求页面
		webView.loadUrl(url);
	}

	private void loadData(String data) {
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置WebViewClient
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				onFirstLoadSuccess();
				webView.setVisibility(View.VISIBLE);
			}
		});
		// Renders the fetched string as HTML text instead of navigating to a URL.
		webView.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This is the only view registered with this listener, and it opens the resume screen.
		case R.id.ll_base_top_more:
			Intent intent = new Intent(context, MyResumeActivity.class);
			startActivity(intent);
			break;
		}
	}

}
