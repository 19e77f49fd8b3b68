/*
 * Shows one job posting, found by the "recruit_id" extra, and lets the user collect it or remove
 * the collection, send a resume or see received resumes, dial the phone, open a map and share the
 * posting. Each server call runs on a new thread and posts a message: what picks the branch and
 * arg1 carries the response code. The handler then updates the views on the main thread. The model
 * field is shared state: the detail thread writes it, and the handler and the click actions read
 * it, so those actions rely on a successful detail load. The "full_state" extra decides the resume
 * button's text and whether the collect and share controls show.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.WorkDataManager;
import com.albetia.baodian.han.model.CollectRecruitModel;
import com.albetia.baodian.han.model.ShareModel;
import com.albetia.baodian.han.model.WorkDetailsModel;
import com.albetia.baodian.han.utils.ShareUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 
 * 工作详情界面
 *
 */
public class WorkDetailsActivity extends ShareBaseActivity implements View.OnClickListener {

	private static final String TAG = "wu";
	private TextView titleTextView;// 标题
	private TextView jobTextView;// 工作种类
	private TextView visitTextView;// 浏览次数
	private TextView publishTextView;// 发布日期
	private TextView salaryTextView;// 工资待遇
	private TextView phoneTextView;// 招聘人员电话
	private TextView educationTextView;// 教育水平
	private TextView workTimeTextView;// 工作时限

	private TextView welfareTextView;// 福利
	private TextView addressTextView;// 工作地址
	private WebView jobDescrWebView;// 职位描述
	private TextView postResumeTextView;// 投简历

	private WorkDetailsModel model;

	/**
	 * The collect toggle, whose background always shows whether the posting is collected.
	 */
	private TextView textView;// 右上角收藏的动态布局
	private static final int GET_RECRUIT_INFO = 0;// 获取工作详情的请求返回
	private static final int COLLECT_RECRUIT = 1;// 收藏职位的请求返回
	private static final int DELETE_RECRUIT_COLLECT = 2;// 删除职位收藏的请求返回
	private static final int POST_RESUME = 3;// 投简历的请求返回
	/**
	 * Written by the collect thread and read by the handler on success to get the new collection
	 * id.
	 */
	private CollectRecruitModel collectModel;

	@Override
	protected void initView() {
		View view = View.inflate(context,
				R.layout.activity_work_details, null);
		titleTextView = (TextView) getView(view, R.id.tv_details_title);
		jobTextView = (TextView) getView(view, R.id.tv_details_job);
		visitTextView = (TextView) getView(view,
				R.id.tv_details_visit_count);
		publishTextView = (TextView) getView(view,
				R.id.tv_details_publish_time);
		salaryTextView = (TextView) getView(view, R.id.tv_details_pay);
		phoneTextView = (TextView) getView(view, R.id.tv_details_phone);
		educationTextView = (TextView) getView(view,
				R.id.tv_details_education_request);
		workTimeTextView = (TextView) getView(view,
				R.id.tv_details_working_time);
		welfareTextView = (TextView) getView(view, R.id.tv_details_welfare);
		addressTextView = (TextView) getView(view, R.id.tv_details_address);
		jobDescrWebView = (WebView) getView(view, R.id.tv_details_position_descri);
		postResumeTextView = (TextView) getView(view,
				R.id.tv_post_resume);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.work_details);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView = new TextView(context);
		// Index 0 puts the toggle ahead of the layout's existing children.
		moreBaseLayout.addView(textView,
				0, params);

		// 设置布局
		moreBaseLayout.setPadding(0, 0, DensityUtils.dip2px(context, 5.0F), 0);
		// 设置分享按钮的图片
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.share);
		// setCompoundDrawables draws a drawable only if its bounds are set, so they are set here
		// to its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		moreBaseTextView.setCompoundDrawables(null, null, drawable, null);

		topHeaderLayout.setBackgroundResource(R.color.work_textcolor);

		// Callers must pass "full_state", because each comparison dereferences it; onClick reads
		// it again to choose between the resume list and sending a resume.
		if (getIntent().getStringExtra("full_state").equals("2")) {// 自己发布的简历
			postResumeTextView.setText(R.string.resume_list);
		} else if (getIntent().getStringExtra("full_state").equals("-1")) {// 公司自己,不显示收藏
			moreBaseTextView.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			postResumeTextView.setText(R.string.send_resume);
		} else if (getIntent().getStringExtra("full_state").equals("-2")) {// 已经投过简历
			postResumeTextView.setText(R.string.already_send_resume);
			postResumeTextView.setEnabled(false);
		} else {// 其他情况 可收藏,可投步简历
			postResumeTextView.setText(R.string.send_resume);
		}
		getRecruitInfo();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Issues the same detail request that initValues makes.
		getRecruitInfo();
	}

	@Override
	protected void initListeners() {
		phoneTextView.setOnClickListener(this);
		postResumeTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先看登录没
				if (UserInfoUtils.isLogin(context)) {
					// Logged-out users are sent to the login screen, and users whose "is_audit" is
					// not "1" only see a toast.
					if (UserInfoUtils.getUserInfo(context, "is_audit")
							.equals("1")) {
						Log.i(TAG,
								"collect_id is ==" + model.getCollect_id());
						// A collect_id of "0" means not collected, so this tap collects; any other
						// value is the id that deleteCollectRecruit sends to remove the
						// collection.
						if (model.getCollect_id().equals("0")) {// 没有收藏
							textView.setBackgroundResource(R.drawable.collect);
							collectRecruit();
						} else {// 已经收藏
							textView.setBackgroundResource(R.drawable.collected);
							deleteCollectRecruit();
						}
					} else {
						TipUtils.showToast(context, R.string.not_collect_recruit);
					}
				} else {
					Intent intent = new Intent(WorkDetailsActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Every reply closes the progress dialog, whichever request it answers.
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			int code;
			switch (msg.what) {
			case GET_RECRUIT_INFO:
				code = msg.arg1;
				switch (code) {
				case 100:
					onFirstLoadSuccess();
					// The share listener is attached only after a successful load, so sharing
					// always has a model to read.
					moreBaseTextView.setOnClickListener(WorkDetailsActivity.this);
					setWorkDetailsInfo();
					break;
				case -1:
					onFirstLoadDataFailed();
					break;
				default:
					onFirstLoadDataFailed();
					break;
				}
				break;
			case COLLECT_RECRUIT:
				code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.collect_recruit_success);
					textView.setBackgroundResource(R.drawable.collected);
					// The new collection id replaces "0", so the next tap on the toggle removes
					// this collection.
					model.setCollect_id(collectModel.getCollect_id());
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_recruit_failed);
					break;
				}
				break;
			case DELETE_RECRUIT_COLLECT:
				code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.delete_collect_success);
					textView.setBackgroundResource(R.drawable.collect);
					// Resetting to "0" makes the next tap collect again.
					model.setCollect_id("0");
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_collect_failed);
					break;
				}
				break;
			case POST_RESUME:
				code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.post_resume_success);
					break;
				// Each of these refusal codes has its own toast; any code not listed falls through
				// to the generic failure toast.
				case 103:
					TipUtils.showToast(context, R.string.not_wrtie_reume);
					break;
				case 104:
					TipUtils.showToast(context, R.string.already_post_resume);
					break;
				case 105:
					TipUtils.showToast(context, R.string.not_post_reume_to_yourself);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.post_resume_failed);
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 获取工作详情信息
	 */
	private void getRecruitInfo() {
		
		// Read on the main thread and captured as finals; a guest is sent to the server as user
		// "0".
		final String recruit_id = getIntent().getStringExtra("recruit_id");
		final String user_id;
		if (UserInfoUtils.isLogin(context)) {
			user_id = UserInfoUtils.getUserInfo(context, "user_id");
		} else {
			user_id = "0";
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = WorkDataManager.getRecruitInfo(recruit_id , user_id);
				// The model is assigned before the message is sent, so when the handler sees code
				// 100 it reads the new model.
				model = ModelUtils.getModel("code", "result", WorkDetailsModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = GET_RECRUIT_INFO;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 填充详情数据
	 */
	private void setWorkDetailsInfo() {

		Log.i(TAG, "collect_id is ==" + model.getCollect_id());
		// Same rule as the toggle: "0" means not collected.
		if (model.getCollect_id().equals("0")) {// 没有收藏
			textView.setBackgroundResource(R.drawable.collect);
		} else {// 已经收藏
			textView.setBackgroundResource(R.drawable.collected);
		}

		Log.i(TAG, "model.getRecruit_title()" + model.getRecruit_title());
		titleTextView.setText(model.getRecruit_title());
		// 职位种类
		jobTextView.setText(model.getJob());

		// 浏览次数
		String visit_count = String.format(getResources().getString(
				R.string.visit_count), model.getVisit_count());
		visitTextView.setText(Html.fromHtml(visit_count));
		// 发布时间
		publishTextView.setText(model.getPublish_time());
		// 工资
		String low_salary = model.getLevel_low_salary();
		String high_salary = model.getLevel_high_salary();
		// A level id of "-1" shows the negotiable text; otherwise the two bounds are joined with a
		// dash, so a low of "3000" and a high of "5000" fill the format with "3000-5000".
		if (model.getRecruit_level_id().equals("-1")) {
			salaryTextView.setText(context.getResources().getString(
					R.string.salary_negotiable));
		} else {
			String low_high_salary = String.format(getResources().getString(
					R.string.low_high_salary), low_salary + "-" + high_salary);
			salaryTextView.setText(Html.fromHtml(low_high_salary));
		}

		// 教育背景
		String eduction_request = String.format(getResources().getString(
				R.string.education_request), model.getEducation_request());
		educationTextView.setText(Html.fromHtml(eduction_request));

		String workTime = String.format(getResources().getString(
				R.string.working_time), model.getWorking_time());
		workTimeTextView.setText(Html.fromHtml(workTime));

		// 福利
		String welfare = String.format(
				getResources().getString(R.string.welfare), model.getWelfare());
		welfareTextView.setText(Html.fromHtml(welfare));

		// 工作地址 省市区 详细位置
		String address = String.format(getResources().getString(
				R.string.work_address), model.getProvince_name(),
				model.getCity_name(), model.getDistrict_name(),
				model.getAddress_detail());
		addressTextView.setText(Html.fromHtml(address));

		// 工作描述 (html 展示)
		jobDescrWebView.loadDataWithBaseURL("", model.getRecruit_detail(), "text/html", "utf-8", "");

	}

	private void collectRecruit() {
		// 收藏职位
		TipUtils.showProgressDialog(context, R.string.loadding_collect);
		// The user id and recruit id are read on the main thread before the worker starts; the
		// collected state changes only when the handler gets code 100.
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		final String recruit_id = getIntent().getStringExtra("recruit_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = WorkDataManager.collectRecruit(user_id,
						recruit_id);
				int code = JsonParse.getResponceCode(result);
				collectModel = ModelUtils.getModel("code", "result", CollectRecruitModel.class, result, true);
				Message msg = handler.obtainMessage();
				msg.what = COLLECT_RECRUIT;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void deleteCollectRecruit() {
		// 取消收藏
		TipUtils.showProgressDialog(context, R.string.cancel_collect);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The id is read from the model on the worker thread, so it is the id stored when
				// the tap happened.
				String result = WorkDataManager.deleteCollectRecruit(model
						.getCollect_id());
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_RECRUIT_COLLECT;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void postResume() {
		// 投简历
		if (UserInfoUtils.isLogin(context)) {
			// Uses the same login and audit gate as collecting.
			if (UserInfoUtils.getUserInfo(context, "is_audit").equals("1")) {
				final String user_id = UserInfoUtils.getUserInfo(context,
						"user_id");
				TipUtils.showProgressDialog(context, R.string.post_resume);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Sends the recruit id from the loaded model, not from the intent extra.
						String result = WorkDataManager.postResume(
								model.getRecruit_id(), user_id);
						int code = JsonParse.getResponceCode(result);
						Message msg = handler.obtainMessage();
						msg.arg1 = code;
						msg.what = POST_RESUME;
						handler.sendMessage(msg);
					}
				}).start();
			} else {
				TipUtils.showToast(context, R.string.not_post_resume);
			}
		} else {
			Intent intent = new Intent(WorkDetailsActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// If the stored country equals the localized China string, the built-in map opens;
		// otherwise the Google POI map opens, with identical extras.
		case R.id.tv_details_address:
		    String country = getString(R.string.china);
		    String loca = UserInfoUtils.getUserInfo(context, "country");
		    if(loca.equals(country)){
			Intent intent = new Intent(context, MapActivity.class);
			intent.putExtra("style", 0);
			intent.putExtra("bg", R.color.work_textcolor);
			intent.putExtra("name",
					getResources().getString(R.string.look_map));
			intent.putExtra("lat", model.getLatitude());
			intent.putExtra("lng", model.getLongitude());
			startActivity(intent);
		    }else{
			 Intent intent1 = new Intent(context, GooglePoiMapActivity.class);
			intent1.putExtra("style", 0);
			intent1.putExtra("bg", R.color.work_textcolor);
			intent1.putExtra("name",
					getResources().getString(R.string.look_map));
			intent1.putExtra("lat", model.getLatitude());
			intent1.putExtra("lng", model.getLongitude());
			startActivity(intent1);}
			
			break;
		case R.id.tv_post_resume:
			if (getIntent().getStringExtra("full_state").equals("2")) {
				// 自己发布的简历，需展示简历列表界面
				Intent intent = new Intent(WorkDetailsActivity.this,
						ResumeListActivity.class);
				intent.putExtra("menu", true);
				// 对应的职位ID
				intent.putExtra("recruit_id", model.getRecruit_id());
				startActivity(intent);
			} else {
				// 直接投简历
				postResume();
			}
			break;
		case R.id.tv_details_phone:
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel://" + model.getTel()));
			startActivity(intent);
			break;
		// Reachable only once the detail load has set this listener.
		case R.id.tv_base_top_more:
			ShareModel shareModel = new ShareModel();
			shareModel.setTitle(model.getRecruit_title());
			shareModel.setContent("");
			shareModel.setKeyID(model.getRecruit_id());
			shareModel.setImageUrl("");
			shareModel
					.setImageBitmap(BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logo));
			// The recruit id is Base64-encoded with NO_WRAP, so the query parameter has no line
			// breaks.
			shareModel.setLinkUrl("http://www.share-site.example/share/recruit.html?para="
					+ Base64Utils.encode(model.getRecruit_id(), Base64.NO_WRAP));
			shareModel.setFrom("resume");
			ShareUtils.showShareMenu(WorkDetailsActivity.this, shareModel);
			break;
		default:
			break;
		}
	}
}
