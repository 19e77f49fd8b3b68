/*
 * Adds image picking to BaseFragment: the user picks a camera or album source from a dialog or a
 * bottom popup window, with optional cropping through the system crop activity. The picker's click
 * listener records whether to crop in isCrop and then launches the camera (which writes to
 * savePath) or the album activity. onActivityResult receives each result by request code and
 * either starts cropImage or passes the final file path to onImageSelectFinish, which subclasses
 * override. savePath must be set before the camera is used or any crop is started, and setCropInfo
 * must be called before cropping when a ratio other than 1:1 at 320 pixels wide is needed.
 */
package com.albetia.baodian.han.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.utils.model.SystemPhotoModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.ui.BaseSelectPhotoActivity;

import java.io.File;

public class BaseImageFragment extends BaseFragment {
	private TextView albumDialogTextView,cameraDialogTextView,photoWindowTextView,cameraWindowTextView,
	canceDialoglTextView,cancelWindowTextView;
	protected PopupWindow popupWindow;
	protected Dialog photoDialog;
	/**
	 * Request codes passed to startActivityForResult. onActivityResult switches on them to tell
	 * which step of the flow has returned.
	 */
	protected static final int GET_CAMERA_IMAGE = 1000;
	protected static final int GET_ALBUM_IMAGE = 1001;
	protected static final int GET_CROP_IMAGE = 1002;
	
	/**
	 * Set by each OnSelectPhotoItemClickListener when a picker is shown. onActivityResult reads it
	 * to decide whether to crop or finish.
	 */
	protected boolean isCrop = false;
	/**
	 * Target file for the camera photo and for any cropped output. It must be non-empty before
	 * getImageFromCamera, or that method throws.
	 */
	protected String savePath = "";
	private int aspectX = 1;//打开图库截图时需要传入的参数，宽的比例
	private int aspectY = 1;//打开图库截图时需要传入的参数，高的比例
	private int outX = 320;//打开图库截图时需要传入的参数，截图后宽度的像素
	
	
	
	/**
	 * Convenience overload that passes a null Intent, for callers that have no result data.
	 */
	protected void onImageSelectFinish(String path) {
		
		onImageSelectFinish(path, null);
	}
	
	/**
	 * Default does nothing. Subclasses override it to receive the final image path and, when it
	 * came from an activity result, that result Intent.
	 */
	protected void onImageSelectFinish(String path,Intent data){};
	@Override
	protected void initView() {

	}

	@Override
	protected void initValues() {

	}

	@Override
	protected void initListeners() {

	}

	/**
	 * 调用系统相机拍照，图片存放在savePath
	 */
	protected void getImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Fails fast with a RuntimeException rather than launching the camera without a target
		// file.
		if (TextUtils.isEmpty(savePath)) {
			throw new RuntimeException("savePath is null or empty.please set savePath first");
			
		}
		// With EXTRA_OUTPUT, the camera writes the full image to savePath. That is why the
		// GET_CAMERA_IMAGE branch reads savePath rather than the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}
	/**
	 * 从相册中选择图片
	 */
	protected void getImageFromAlbum() {
		Log.i("9", "从相册中选择图片");
		// Started from the fragment, so the result comes back to this fragment's onActivityResult
		// with GET_ALBUM_IMAGE.
		Intent intent = new Intent(getActivity(),BaseSelectPhotoActivity.class);
		startActivityForResult(intent, GET_ALBUM_IMAGE);
	}
	/**
	 * 设置裁剪所需要的信息，调用函数cropImage(Uri uri, File saveFile)之前需要调用
	 */
	protected void setCropInfo(int aspectX,int aspectY,int outX){
		// All three values must be positive. If any one is zero or negative, the call is ignored
		// as a whole and the previous values stay.
		if ((aspectX>0)&&(aspectY>0)&&(outX>0)) {
			this.aspectX = aspectX;
			this.aspectY = aspectY;
			this.outX = outX;
		}
	}
	
	
	
	/**
	 * 裁剪图片
	 * @param uri 图片被裁剪之前的存放路径
	 * @param saveFile 图片被裁剪之后的存放路径
	 */
	protected void cropImage(Uri uri,File saveFile){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", outX);
		// The height follows the aspect ratio using integer arithmetic, multiplying before
		// dividing. For example, aspectX 4, aspectY 3 and outX 320 give 320*3/4 = 240, and the
		// default 1:1 gives 320.
		intent.putExtra("outputY", outX * aspectY / aspectX);
		// No bitmap is returned in the Intent. The cropped image is written to saveFile instead.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));

		startActivityForResult(intent, GET_CROP_IMAGE);
	}
	
	/**
	 * 显示dialog风格的选择图片对话框
	 * @param cropImage 选择完成之后是否需要进行裁剪操作
	 */
	protected void showSelectPhotoDialog(boolean cropImage){
		// The dialog and its three text views are built once. Later calls only rebind the
		// listeners and show it.
		if (photoDialog == null) {
			int styleID = SystemUtils.getResourceID(context, "albetia_dialog", "style");
			int layoutID = SystemUtils.getResourceID(context, "dialog_select_photo", "layout");
			int cameraDialogID = SystemUtils.getResourceID(context, "tv_dialog_camera", "id");
			int albumDialogID = SystemUtils.getResourceID(context, "tv_dialog_album", "id");
			int canceDialoglID = SystemUtils.getResourceID(context, "tv_dialog_cancel", "id");
			photoDialog = new Dialog(context, styleID);
			View view = View.inflate(context, layoutID, null);
			cameraDialogTextView = (TextView) view.findViewById(cameraDialogID);
			albumDialogTextView = (TextView) view.findViewById(albumDialogID);
			canceDialoglTextView = (TextView) view.findViewById(canceDialoglID);
			photoDialog.setContentView(view);
			WindowManager.LayoutParams lp = photoDialog.getWindow().getAttributes();  
			// The dialog is the screen width minus 40dp. For example, a 1080px screen at 3x
			// density gives 1080 - 120 = 960px.
			lp.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40);
			photoDialog.getWindow().setAttributes(lp);  
		}
		// A new listener is created on every call, which also overwrites isCrop with this call's
		// cropImage value.
		OnSelectPhotoItemClickListener selectPhotoItemClickListener = new OnSelectPhotoItemClickListener(cropImage,photoDialog,null);
		cameraDialogTextView.setOnClickListener(selectPhotoItemClickListener);
		albumDialogTextView.setOnClickListener(selectPhotoItemClickListener);
		canceDialoglTextView.setOnClickListener(selectPhotoItemClickListener);
		photoDialog.show();
	}
	/**
	 * 显示popupwindow风格的选择图片对话框
	 * @param isCrop 选择完成之后是否需要进行裁剪操作
	 */
	protected void showSelectPhotoWindow(boolean isCrop){
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			int styleID = SystemUtils.getResourceID(context, "window_select_photo_amin", "style");
			int layoutID = SystemUtils.getResourceID(context, "window_select_photo", "layout");
			int cameraDialogID = SystemUtils.getResourceID(context, "tv_window_camera", "id");
			int albumDialogID = SystemUtils.getResourceID(context, "tv_window_album", "id");
			int canceDialoglID = SystemUtils.getResourceID(context, "tv_window_cancel", "id");
			View view = View.inflate(context, layoutID, null);
			cameraWindowTextView = (TextView) view.findViewById(cameraDialogID);
			photoWindowTextView = (TextView) view.findViewById(albumDialogID);
			cancelWindowTextView = (TextView) view.findViewById(canceDialoglID);
			// Measured with no constraints so the popup can be given exactly the height its
			// content needs.
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);  
			popupWindow.setHeight(view.getMeasuredHeight());
			popupWindow.setWidth(ScreenUtils.getScreenWidth(context));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(view);
			// Gives the window a background, which PopupWindow needs so that outside touches and
			// the back key dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Undoes the dimming applied before showing, however the popup is closed.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = getActivity().getWindow().getAttributes(); 
			        params.alpha=1f; 
			        params.dimAmount = 0f;
			        getActivity().getWindow().setAttributes(params); 
					
				}
			});
			popupWindow.setAnimationStyle(styleID);  
		}
		OnSelectPhotoItemClickListener selectPhotoItemClickListener = new OnSelectPhotoItemClickListener(isCrop,null,popupWindow);
		cameraWindowTextView.setOnClickListener(selectPhotoItemClickListener);
		photoWindowTextView.setOnClickListener(selectPhotoItemClickListener);
		cancelWindowTextView.setOnClickListener(selectPhotoItemClickListener);
		// Dims the activity window while the popup is visible. The dismiss listener above restores
		// alpha to 1 and dimAmount to 0.
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes(); 
        params.alpha=0.5f; 
        params.dimAmount = 0.5f;
        getActivity().getWindow().setAttributes(params); 
		// Anchored to the decor view at the bottom, spanning the full screen width set above.
		popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
	}
	
	
	
	/**
	 * One listener serves both picker styles. Only one of dialog and window is non-null, and the
	 * outer text views tell the clicked view's ID.
	 */
	private class OnSelectPhotoItemClickListener implements View.OnClickListener{
		
		private Dialog dialog;
		private PopupWindow window;
		public OnSelectPhotoItemClickListener(boolean cropImage,Dialog dialog,PopupWindow window) {
			// Writes the outer isCrop field, so the crop choice is kept for onActivityResult even
			// though this listener is discarded.
			isCrop = cropImage;
			this.dialog = dialog;
			this.window = window;
			
		}

		@Override
		public void onClick(View v) {
			// The picker closes on every click first, so a tap on cancel matches no branch below
			// and simply closes it.
			dismisss();
			if ((cameraDialogTextView!=null)&&(v.getId() == cameraDialogTextView.getId())) {
				getImageFromCamera();
			}else if((cameraWindowTextView!=null)&&(v.getId() == cameraWindowTextView.getId())) {
				getImageFromCamera();
			}else if((albumDialogTextView!=null)&&(v.getId() == albumDialogTextView.getId())) {
				getImageFromAlbum();
			}else if((photoWindowTextView!=null)&&(v.getId() == photoWindowTextView.getId())) {
				Log.i("9", "pop点击从相册中选择图片");
				getImageFromAlbum();
			}
			
		}
		/**
		 * 关闭dialog或者popupwindow
		 */
		private void dismisss(){
			if (dialog!=null) {
				dialog.dismiss();
			}
			if (window!=null) {
				window.dismiss();
			}
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("9", "result code=="+resultCode);
		// Cancelled or failed results are ignored, so onImageSelectFinish is not called for them.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GET_CAMERA_IMAGE:
				Log.i("taylor", "GET_CAMERA_IMAGE savepath==="+savePath+"==="+isCrop);
				// The camera photo is cropped in place: the file at savePath is both the source
				// and the destination.
				if (isCrop) {
					File file = new File(savePath);
					cropImage(Uri.fromFile(file), file);
				}else{
					onImageSelectFinish(savePath,data);
				}
				break;
			case GET_ALBUM_IMAGE:
				Log.i("taylor", "GET_ALBUM_IMAGE savepath==="+savePath+"==="+isCrop);
				// The album activity must return a serializable SystemPhotoModel under "model". A
				// null model shows the select_photo_failed toast.
				SystemPhotoModel photoModel = (SystemPhotoModel) data.getSerializableExtra("model");
				if (photoModel!=null) {
					String path = photoModel.getFilePath();
					Log.i("taylorbrook", "ImageActivity显示的图片的路径是==="+path);
					if (isCrop) {
						File file = new File(path);
						// The original album file stays unchanged. The cropped copy goes to
						// savePath.
						File saveFile = new File(savePath);
						cropImage(Uri.fromFile(file),saveFile);
					}else{
						onImageSelectFinish(path,data);
					}
				}else{
					int tipID = SystemUtils.getResourceID(context, "select_photo_failed", "string");
					showToast(tipID);
				}
				break;
				
			case GET_CROP_IMAGE:
				Log.i("taylor", "GET_CROP_IMAGE savepath==="+savePath+"==="+isCrop);
				// The crop activity has written its output to savePath, either directly from the
				// camera flow or from the album flow.
				onImageSelectFinish(savePath,data);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the crop flag, target path and crop geometry, so that a result arriving after the
		// fragment is recreated can be handled the same way.
		outState.putBoolean("crop", isCrop);
		outState.putString("path", savePath);
		outState.putInt("aspectX", aspectX);
		outState.putInt("aspectY", aspectY);
		outState.putInt("outX", outX);
		
	}

	/**
	 * Missing keys fall back to the field defaults (1, 1, 320), and a missing path becomes ""
	 * rather than null.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		isCrop = savedInstanceState.getBoolean("crop");
		aspectX = savedInstanceState.getInt("aspectX",1);
		aspectY = savedInstanceState.getInt("aspectY",1);
		outX = savedInstanceState.getInt("outX",320);
		savePath = savedInstanceState.getString("path");
		if (savePath == null) {
			savePath = "";
		}
	}

	
	
	
	
	
}
