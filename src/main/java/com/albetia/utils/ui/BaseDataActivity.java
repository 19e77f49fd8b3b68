/*
 * Switches the activity body between a loading animation, an error or no-data panel, and the real
 * content in containerBaseLayout. initBaseView builds the loading and error views once and adds
 * them to bodyBaseLayout, and the subclass then calls onFirstLoadSuccess, onFirstLoadDataFailed or
 * onFirstLoadNoData when its first request ends. A tap on the failure panel calls onLoad, which
 * returns to the loading state, so a subclass overrides onLoad to request again. Every other
 * method uses the views created in initBaseView, so they must run after it.
 */
package com.albetia.utils.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.baodian.han.R;

/**
 * 需要先加载数据的页面：内容区先隐藏，显示加载动画，直到调用onFirstLoadSuccess。
 * 加载失败调用onFirstLoadDataFailed（点击重试会回调onLoad），没有数据调用onFirstLoadNoData。
 */
public abstract class BaseDataActivity extends BaseActivity {

	private View loaddingView, errorView;
	private ImageView errorImageView;
	private TextView errorTextView;
	private AnimationDrawable animationDrawable;

	@Override
	protected void initBaseView() {
		// 加载中的界面后加入，盖在加载失败的界面上面
		containerBaseLayout.setVisibility(View.GONE);
		loaddingView = View.inflate(context, R.layout.include_layout_loadding, null);
		errorView = View.inflate(context, R.layout.include_layout_loadding_error, null);
		errorView.setVisibility(View.GONE);
		errorImageView = getView(errorView, R.id.img_layout_loadding_error);
		errorTextView = getView(errorView, R.id.tv_loadding_error_tip);
		bodyBaseLayout.addView(errorView);
		bodyBaseLayout.addView(loaddingView);
		ImageView loaddingImageView = getView(loaddingView, R.id.img_layout_loadding);
		// The loading image's background must be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) loaddingImageView.getBackground();
		// 等图片加到窗口之后再开始动画
		loaddingImageView.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable.start();
			}
		});
	}

	/**
	 * 点击重新加载时回调的方法，页面回到加载中。子类重写时先调用super再重新请求数据
	 */
	protected void onLoad() {
		loaddingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		// Restarts the animation that onFirstLoadDataFailed stopped.
		animationDrawable.start();
	}

	/**
	 * 网络请求失败时，直接调用该方法，页面改为加载失败效果，点击重新加载
	 */
	public void onFirstLoadDataFailed() {
		// The animation is stopped before the loading view is hidden; onLoad is the call that
		// starts it again.
		animationDrawable.stop();
		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorTextView.setText(R.string.loadding_error_tip);
		errorImageView.setBackgroundResource(R.drawable.loadding_error);
		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLoad();
			}
		});
	}

	/**
	 * 网络请求成功，有数据进行调用。显示内容
	 */
	public void onFirstLoadSuccess() {
		loaddingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 网络请求获取不到数据，调用该方法，页面显示无数据，点击不重新加载
	 * @param resID 要显示内容的资源ID
	 * @param imageID 不使用默认图片填入资源ID
	 */
	public void onFirstLoadNoData(int resID, int imageID) {
		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorTextView.setText(resID);
		// Clearing the listener means a tap on the no-data panel never reloads, even if an earlier
		// failure had set one.
		errorView.setOnClickListener(null);
		// An imageID of 0 or below falls back to the default picture, so onFirstLoadNoData(text,
		// 0) shows loadding_no_data.
		errorImageView.setBackgroundResource(imageID <= 0 ? R.drawable.loadding_no_data : imageID);
	}
}
