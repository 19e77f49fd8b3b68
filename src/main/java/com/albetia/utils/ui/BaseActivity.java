/*
 * Every screen shares activity_base. onCreate inflates it, looks up the top bar, body, container
 * and bottom views, wires the back text to finish, then calls initBaseView, initView, initValues
 * and initListeners in that order. Subclasses add their content through addViewToContainer. They
 * show tips through the TipUtils wrappers, which pass this Activity as the context, so the shared
 * loading dialog is rebuilt for each Activity.
 */
package com.albetia.utils.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;

/**
 * 基础Activity：顶部栏、内容区(containerBaseLayout)和底部栏(bottomBaseLayout)。
 * 子类在initView、initValues、initListeners中填充界面，三者在onCreate中依次调用。
 */
public abstract class BaseActivity extends FragmentActivity {

	protected Context context;
	protected LinearLayout topBaseLayout;
	protected RelativeLayout topHeaderLayout;
	protected TextView backBaseTextView, titleBaseTextView, moreBaseTextView;
	protected LinearLayout moreBaseLayout, containerBaseLayout, bottomBaseLayout;
	protected FrameLayout bodyBaseLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Activity itself, so dialogs and toasts shown through these helpers get an Activity
		// context.
		context = this;
		// Comes first because every lookup below needs this layout already set.
		setContentView(R.layout.activity_base);
		topBaseLayout = (LinearLayout) findViewById(R.id.ll_base_top);
		topHeaderLayout = (RelativeLayout) findViewById(R.id.rl_base_top);
		backBaseTextView = (TextView) findViewById(R.id.tv_base_top_back);
		titleBaseTextView = (TextView) findViewById(R.id.tv_base_top_title);
		moreBaseLayout = (LinearLayout) findViewById(R.id.ll_base_top_more);
		moreBaseTextView = (TextView) findViewById(R.id.tv_base_top_more);
		bodyBaseLayout = (FrameLayout) findViewById(R.id.fl_base_body);
		containerBaseLayout = (LinearLayout) findViewById(R.id.ll_base_container);
		bottomBaseLayout = (LinearLayout) findViewById(R.id.ll_base_bottom);
		backBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initBaseView先于子类的initView，子类在initView中就可以调用onFirstLoadSuccess
		initBaseView();
		// These hooks run after all base fields are assigned, so subclasses can use
		// containerBaseLayout and the bars in any of them.
		initView();
		initValues();
		initListeners();
	}

	/**
	 * 初始化基础界面，BaseDataActivity在这里加入加载中和加载失败的界面
	 */
	protected void initBaseView() {
	}

	abstract protected void initView();

	abstract protected void initValues();

	abstract protected void initListeners();

	protected <T extends View> T getView(View parent, int id) {
		return ViewHelper.getView(parent, id);
	}

	/**
	 * 内容宽高都充满containerBaseLayout
	 */
	protected void addViewToContainer(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	/**
	 * 打开ProgressDialog
	 * @param resID 需要显示的文本，小于等于0时显示默认的"loadding"
	 */
	protected void showProgressDialog(int resID) {
		// Goes through the shared TipUtils dialog, so opening it here dismisses one left open by
		// another Activity.
		TipUtils.showProgressDialog(context, resID);
	}

	protected void showProgressDialog() {
		showProgressDialog(0);
	}

	/**
	 * 关闭ProgressDialog，没有显示时什么也不做
	 */
	protected void dismissProgressDialog() {
		// Closes the shared dialog even if another Activity opened it.
		TipUtils.dismissProgressDialog();
	}

	protected void showToast(int resID) {
		TipUtils.showToast(context, resID);
	}
}
