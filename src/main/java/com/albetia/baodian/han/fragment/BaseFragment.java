/*
 * Gives every fragment a shared screen frame: a top bar with a back button, a body area that
 * switches between a loading animation, an error or no-data panel, and the subclass's own content,
 * plus a lazily built progress dialog. onCreateView inflates the frame, builds the loading and
 * error views, and then calls the subclass hooks initView, initValues and initListeners in that
 * order. After that, subclasses add their content through addViewToContainer and report the
 * outcome of their first load by calling onFirstLoadSuccess, onFirstLoadDataFailed or
 * onFirstLoadNoData. Those calls toggle the visibility of the three body views and start or stop
 * animationDrawable, which all of them share.
 */
package com.albetia.baodian.han.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.ExpendLinearLayout;

public abstract class BaseFragment extends Fragment{
	
	protected TextView backTextView, titleTextView;
	protected RelativeLayout groundLayout;
	protected LinearLayout rightLayout;
	protected TextView rightTextView;
	protected RadioGroup radioGroup;
	protected FrameLayout bodyBaseLayout;
	protected ExpendLinearLayout containerBaseLayout;
	/**
	 * Set in initBaseView from the loading image's background. It is started again by onLoad and
	 * stopped by onFirstLoadDataFailed, so it must not be replaced once the view exists.
	 */
	public AnimationDrawable animationDrawable;
	protected Context context;
	protected View errorView, loaddingView;
	protected ImageView errorImageView;
	protected String type = "0";
	/**
	 * Created on the first showProgressDialog call and reused afterwards, so contentBaseTextView
	 * always belongs to this one dialog.
	 */
	private Dialog progressBaseDialog;
	private ImageView loaddingImageView;
	private TextView contentBaseTextView;
	private TextView errorTextView;
	private LinearLayout errorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every helper below uses context, so none of them may be called before onCreateView has
		// run.
		context = getActivity();
		View view = View.inflate(context, R.layout.fragment_base, null);
		backTextView = (TextView) view.findViewById(R.id.tv_base_top_back);
		titleTextView = (TextView) view.findViewById(R.id.tv_base_top_title);
		rightLayout = (LinearLayout) view.findViewById(R.id.ll_base_top_more);
		rightTextView = (TextView) view.findViewById(R.id.tv_base_top_more);
		bodyBaseLayout = (FrameLayout) view.findViewById(R.id.fl_fragment_base);
		containerBaseLayout = (ExpendLinearLayout) view.findViewById(R.id.ell_fragment_base);
		groundLayout = (RelativeLayout) view.findViewById(R.id.rl_base_top);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_plastic_post);
		// The back button finishes the whole host activity, not just this fragment.
		backTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();

			}
		});
		// initBaseView runs before the subclass hooks, so initView can already call
		// addViewToContainer and rely on the loading and error views existing.
		initBaseView();
		initView();
		initValues();
		initListeners();
		return view;
	}
	
	abstract protected void initView();
	
	abstract protected void initValues();
	
	abstract protected void initListeners();
	
	
	/**
	 * 代开ProgressDialog
	 * @param resID 需要显示的文本
	 */
	protected void showProgressDialog(int resID){
		// Lazy creation: the dialog and its text view are built once, and later calls only change
		// the text and show it again.
		if (progressBaseDialog == null) {
			int styleID = SystemUtils.getResourceID(context, "albetia_dialog","style");
			Activity activity = getActivity();
			// Walks up to the outermost parent activity, so the dialog is attached to that
			// activity rather than to an embedded child activity.
			while(activity.getParent()!= null) {
				activity = activity.getParent();
			}
			progressBaseDialog = new Dialog(activity,styleID);
			int layoutID = SystemUtils.getResourceID(context, "dialog_albetia_custom","layout");
			View view = View.inflate(context, layoutID, null);
			int contentID = SystemUtils.getResourceID(context, "tv_dialog_content","id");
			contentBaseTextView = (TextView) view.findViewById(contentID);
			progressBaseDialog.setContentView(view);
		}
		// A zero or negative resID selects the default "loadding" string. For example,
		// showProgressDialog() passes 0 and gets that text.
		if (resID<=0) {
			int textID = SystemUtils.getResourceID(context, "loadding","string");
			contentBaseTextView.setText(textID);
		}else{
			contentBaseTextView.setText(resID);
		}
		progressBaseDialog.show();
	}
	
	/**
	 * 代开ProgressDialog
	 */
	protected void showProgressDialog(){
		showProgressDialog(0);
	}
	
	protected void showToast(int resID){
		TipUtils.showToast(context, resID);
	}
	
	/**
	 * 关闭ProgressDialog
	 */
	protected void dismissProgressDialog(){
		// Safe to call when the dialog was never created or is already hidden; both cases do
		// nothing.
		if ((progressBaseDialog != null) && progressBaseDialog.isShowing()) {
			progressBaseDialog.dismiss();
		}
	}
	/**
	 * 初始化基础界面，例如加载失败，加载中动画
	 */
	protected void initBaseView() {
		// Initial state: the content container is hidden, the error view is hidden, and only the
		// loading view is visible.
		containerBaseLayout.setVisibility(View.GONE);
		int loaddingLayoutID = SystemUtils.getResourceID(context, "include_layout_loadding", "layout");
		int errorLayoutID = SystemUtils.getResourceID(context, "include_layout_loadding_error", "layout");
		int errorImageID = SystemUtils.getResourceID(context, "img_layout_loadding_error", "id");
		int loaddingImageID = SystemUtils.getResourceID(context, "img_layout_loadding", "id");
		int errorTextID = SystemUtils.getResourceID(context, "tv_loadding_error_tip", "id");
		int errorID = SystemUtils.getResourceID(context, "ll_loadding_error", "id");
		loaddingView = View.inflate(context, loaddingLayoutID, null);
		errorView = View.inflate(context, errorLayoutID, null);
		errorView.setVisibility(View.GONE);
		errorImageView = (ImageView) errorView.findViewById(errorImageID);
		loaddingImageView = (ImageView) loaddingView.findViewById(loaddingImageID);
		errorTextView = (TextView) errorView.findViewById(errorTextID);
		errorLayout = (LinearLayout) errorView.findViewById(errorID);
		// The error view is added before the loading view, so the loading view is drawn on top in
		// the FrameLayout.
		bodyBaseLayout.addView(errorView);
		bodyBaseLayout.addView(loaddingView);
		animationDrawable = (AnimationDrawable)loaddingImageView.getBackground();
		// The animation is started inside post so it runs once the image view is attached, instead
		// of during onCreateView.
		loaddingImageView.post(new Runnable() {
			
			@Override
			public void run() {
				animationDrawable.start();
				
			}
		});
	}
	
	/**
	 * Registered only from onFirstLoadDataFailed, so tapping the error panel retries only after a
	 * failure. onFirstLoadNoData clears the listener again.
	 */
	private void initBaseListener(){
		errorLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLoad();
			}
		});
	}
	
	/**
	 * 点击重新加载时回调的方法
	 */
	protected void onLoad() {

		// Shows the loading view and restarts the animation. A subclass that overrides this to
		// reissue its request should call super to get this state switch.
		loaddingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		animationDrawable.start();
	}

	
	/**
	 * 网络请求失败时，直接调用该方法，页面改为加载失败效果
	 */
	public void onFirstLoadDataFailed(){
		onFirstLoadDataFailed(null, 0);
	}
	
	
	/**
	 * 网络请求失败时，直接调用该方法，页面改为加载失败效果
	 * @param failText 提示,传null显示默认提示
	 * @param msgID 不想用默认图片的时候需要传入的资源ID,如果想用失败图片传0
	 */
	public void onFirstLoadDataFailed(String failText,int msgID) {
		// Stops the shared animation and shows only the error view.
		animationDrawable.stop();
		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		// Both null and "" fall back to the default loadding_error_tip string.
		if (TextUtils.isEmpty(failText)) {
			int errorTipID = SystemUtils.getResourceID(context, "loadding_error_tip", "string");
			errorTextView.setText(errorTipID);
		}else{
			errorTextView.setText(failText);
		}
		// Any msgID below 1 (0 or negative) uses the default loadding_error drawable. Otherwise
		// msgID is used as a drawable resource ID.
		if (msgID<1) {
			int errorID = SystemUtils.getResourceID(context, "loadding_error", "drawable");
			errorImageView.setBackgroundResource(errorID);
		}else{
			errorImageView.setBackgroundResource(msgID);
		}
		// Arms tap-to-retry on the error panel, which calls onLoad.
		initBaseListener();
		
	}
	/**
	 * 网络请求成功，有数据进行调用。页面恢复显示正常图片
	 * 
	 */
	public void onFirstLoadSuccess() {

		// The loading animation is hidden here but not stopped.
		loaddingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.VISIBLE);

	}
	/**
	 * 网络请求获取不到数据，调用该方法，页面显示无数据
	 * @param resID 要显示内容的资源ID
	 * @param imageID 不使用默认图片填入资源ID
	 */
	public void onFirstLoadNoData(int resID,int imageID) {

		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorTextView.setText(resID);
		// The no-data state reuses the error view but removes the retry click, so tapping it does
		// nothing.
		errorLayout.setOnClickListener(null);
		// Zero or negative imageID selects the default loadding_no_data drawable.
		if (imageID<=0) {
			int nodataID = SystemUtils.getResourceID(context, "loadding_no_data",
					"drawable");
			errorImageView.setBackgroundResource(nodataID);
		}else{
			errorImageView.setBackgroundResource(imageID);
		}
	}
	/**
	 * 网络请求获取不到数据，调用该方法，页面显示无数据
	 * @param noDataTip 要显示的内容
	 * @param imageID 不使用默认图片填入资源ID
	 */
	public void onFirstLoadNoData(String noDataTip,int imageID) {

		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		// The same as the int overload, except that the text is set as given: a null or empty
		// string is not replaced by a default.
		errorLayout.setOnClickListener(null);
		errorTextView.setText(noDataTip);
		if (imageID<=0) {
			int nodataID = SystemUtils.getResourceID(context, "loadding_no_data",
					"drawable");
			errorImageView.setBackgroundResource(nodataID);
		}else{
			errorImageView.setBackgroundResource(imageID);
		}
	}
	/**
	 * 网络请求获取不到数据，调用该方法，页面显示无数据
	 * 
	 */
	public void onFirstLoadNoData() {
		// Resolves the default no_data string and delegates to the int overload with imageID 0,
		// which selects the default no-data image.
		int noDataID = SystemUtils.getResourceID(context, "no_data",
				"string");
		onFirstLoadNoData(noDataID, 0);
	}
	
	
	protected void addViewToContainer(View view){
		// Each added view fills the container in both directions.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}
	
	
}
