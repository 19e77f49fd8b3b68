/*
 * Adds photo picking to BaseDataActivity. showSelectPhotoWindow opens a bottom popup: its camera
 * entry starts the system camera, which writes to savePath, and its album entry starts
 * BaseSelectPhotoActivity. onActivityResult sends both results to onImageSelectFinish, passing
 * savePath for the camera and the picked model's path for the album. savePath is saved and
 * restored with the instance state, so a camera result still finds its file after the activity is
 * recreated. Unless loaddingFirst is true when initBaseView runs, the content is shown at once.
 */
package com.albetia.utils.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.albetia.baodian.han.R;
import com.albetia.utils.model.SystemPhotoModel;
import com.albetia.utils.tools.ScreenUtils;

import java.io.File;

/**
 * 可以拍照或从相册选图的页面。子类重写onImageSelectFinish(String, Intent)得到图片；
 * 拍照前必须先设置savePath，相机把照片写到这个文件。
 * 内容默认直接显示；loaddingFirst为true时和BaseDataActivity一样先显示加载动画，直到onFirstLoadSuccess。
 */
public abstract class BaseImageActivity extends BaseDataActivity {

	/**
	 * The two request codes tell camera results from album results in onActivityResult.
	 */
	protected static final int GET_CAMERA_IMAGE = 1000;
	protected static final int GET_ALBUM_IMAGE = 1001;
	/**
	 * An empty value means not set, and a camera tap throws while it is still empty.
	 */
	protected String savePath = "";
	/**
	 * Read only in initBaseView, so it takes effect only when it is set before that call.
	 */
	protected boolean loaddingFirst = false;
	private PopupWindow popupWindow;

	@Override
	protected void initBaseView() {
		super.initBaseView();
		if (!loaddingFirst) {
			onFirstLoadSuccess();
		}
	}

	/**
	 * 选图完成。拍照时path是savePath，从相册选时是选中图片的路径，data是返回的Intent
	 */
	protected void onImageSelectFinish(String path, Intent data) {
	}

	/**
	 * 显示popupwindow风格的选择图片对话框
	 * @param isCrop 是否裁剪，Activity中都传false，不裁剪
	 */
	protected void showSelectPhotoWindow(boolean isCrop) {
		// The popup is built once and reused; the listener reads savePath at tap time, so later
		// changes to savePath still apply.
		if (popupWindow == null) {
			View view = View.inflate(context, R.layout.window_select_photo, null);
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 先关闭窗口，点取消只关闭
					popupWindow.dismiss();
					if (v.getId() == R.id.tv_window_camera) {
						if (TextUtils.isEmpty(savePath)) {
							// A camera tap with no savePath fails here instead of starting the
							// camera with no output file.
							throw new RuntimeException("savePath is null or empty.please set savePath first");
						}
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera is given savePath as its output file, which is why a camera
						// result is reported with savePath and not read from the returned Intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
						startActivityForResult(intent, GET_CAMERA_IMAGE);
					} else if (v.getId() == R.id.tv_window_album) {
						startActivityForResult(new Intent(context, BaseSelectPhotoActivity.class), GET_ALBUM_IMAGE);
					}
				}
			};
			view.findViewById(R.id.tv_window_camera).setOnClickListener(listener);
			view.findViewById(R.id.tv_window_album).setOnClickListener(listener);
			view.findViewById(R.id.tv_window_cancel).setOnClickListener(listener);
			// Measuring with UNSPECIFIED gives the content's natural height; the popup uses it,
			// with the full screen width.
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			// The last argument makes the popup focusable.
			popupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(context), view.getMeasuredHeight(), true);
			popupWindow.setOutsideTouchable(true);
			// 有背景才能点击外部关闭
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setAnimationStyle(R.style.window_select_photo_amin);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Restores full opacity and no dimming however the popup closes: an item tap,
					// cancel, or a touch outside.
					setWindowAlpha(1f, 0f);
				}
			});
		}
		// 窗口打开时页面变暗，关闭时恢复
		setWindowAlpha(0.5f, 0.5f);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Writes both values to the activity window's attributes; the pair (1, 0) undoes the (0.5,
	 * 0.5) used while the popup is open.
	 */
	private void setWindowAlpha(float alpha, float dimAmount) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		params.dimAmount = dimAmount;
		getWindow().setAttributes(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消或失败的结果不处理
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == GET_CAMERA_IMAGE) {
			onImageSelectFinish(savePath, data);
		} else if (requestCode == GET_ALBUM_IMAGE) {
			// The album screen returns the picked photo under "model"; a missing model shows a
			// toast instead of calling onImageSelectFinish.
			SystemPhotoModel photoModel = (SystemPhotoModel) data.getSerializableExtra("model");
			if (photoModel != null) {
				onImageSelectFinish(photoModel.getFilePath(), data);
			} else {
				showToast(R.string.select_photo_failed);
			}
		}
	}

	// 子类(MyResumeActivity)自己用"path"保存数据，这里用另一个key
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("savePath", savePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Defaults to "" so that a missing key keeps the not-set meaning.
		savePath = savedInstanceState.getString("savePath", "");
	}
}
