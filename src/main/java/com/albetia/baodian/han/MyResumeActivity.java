/*
 * Shows the signed-in user's resume and lets each field and the head image be edited.
 * Initialization loads the resume on a background thread, then posts to the main-thread handler.
 * The handler picks the failed, empty or loaded page state and fills the text views from the
 * shared model. Tapping a field opens EditUserInfoActivity with mark as the request code, and
 * onActivityResult writes the returned text back into both the model and the view. Tapping the
 * image opens a dialog whose edit option picks a photo, compresses it to smallPath and uploads it
 * on a worker thread, again reporting through the handler.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.EditHeadImageModel;
import com.albetia.baodian.han.model.MyResumeModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的简历
 * 
 */
public class MyResumeActivity extends BaseDataImageActivity implements View.OnClickListener {
	/**
	 * Message what values: the worker threads in getResumeInfo and editImage send these, and
	 * handleMessage switches on them.
	 */
	private final int GET_RESUME_INFO = 0;
	private final int EDIT_IMAGE = 1;
	private ImageView imageView;
	private TextView nameTextView;
	private TextView emailTextView;
	private TextView phoneTextView;
	private TextView ediucationTextView;
	private TextView jobTextView;
	private TextView introduceTextView;
	private TextView techangTextView;
	
	/**
	 * Written by the loader thread before it posts GET_RESUME_INFO, then read on the main thread;
	 * it stays null if loading failed, and onClick, showDialog and onActivityResult all
	 * dereference it.
	 */
	private MyResumeModel model;
	/**
	 * Last field chosen for editing; it doubles as the request code, so its values 1 and 3 through
	 * 8 must match the cases in onActivityResult.
	 */
	private int mark = -1;
	private ImageUtils imageUtils;
	/**
	 * Target file for the compressed head image: named in the dialog's edit handler, kept across
	 * recreation through the instance state, then read by the upload thread and used to reload the
	 * image.
	 */
	private String smallPath = "";
	/**
	 * Set once an upload succeeds, so the dialog offers the view option and shows the local
	 * smallPath instead of the model's photo.
	 */
	private boolean editImageSu = false;
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_edit_my_resume, null);
		imageView = (ImageView) view.findViewById(R.id.img_resume);
		nameTextView = (TextView) view.findViewById(R.id.tv_name);
		emailTextView = (TextView) view.findViewById(R.id.tv_email);
		phoneTextView = (TextView) view.findViewById(R.id.tv_phone);
		ediucationTextView = (TextView) view.findViewById(R.id.tv_education);
	    techangTextView = (TextView) view.findViewById(R.id.tv_te_chang);
		jobTextView = (TextView) view.findViewById(R.id.tv_job);
		introduceTextView = (TextView) view.findViewById(R.id.tv_introduce);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		imageUtils = ImageUtils.getInstance();
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setBackgroundResource(R.color.main_top_center_blue);
		titleBaseTextView.setText(R.string.my_resume);
		// The first load runs here; onLoad repeats it when the base class asks for a reload.
		getResumeInfo();
		
	}

	@Override
	protected void initListeners() {
		imageView.setOnClickListener(this);
		nameTextView.setOnClickListener(this);
		emailTextView.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		ediucationTextView.setOnClickListener(this);
		jobTextView.setOnClickListener(this);
		introduceTextView.setOnClickListener(this);
		techangTextView.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getResumeInfo();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The photo picker leaves this activity, which may be recreated meanwhile; saving the path
		// lets onImageSelectFinish still compress into the name chosen before the picker opened.
		outState.putString("path", smallPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		smallPath = savedInstanceState.getString("path");
	}

	/**
	 * Created as a field on the main thread, so every message from the worker threads is handled
	 * there, where views may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so the progress dialog opened by editImage is closed
			// whatever the outcome.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case GET_RESUME_INFO:
				// A null model is treated as a failed load; a model with an empty resume_id means
				// no resume yet; neither case fills the views.
				if (model == null) {
					onFirstLoadDataFailed();
				}else {
					if (TextUtils.isEmpty(model.getResume_id())) {
						onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);
					}else {
						onFirstLoadSuccess();
						setValuesByModel();
					}
				}
				break;
			case EDIT_IMAGE:
				// arg1 holds the response code parsed in editImage; codes not listed here show
				// nothing.
				switch (msg.arg1) {
				case 100:
					TipUtils.showToast(context, R.string.edit_su);
					editImageSu = true;
					// Only case 100 is treated as success: it reloads the view from the local
					// compressed file rather than from a server address.
					imageUtils.loadImage(imageView, smallPath, null);
					break;
				case 101:
					TipUtils.showToast(context, R.string.edit_fa);
					break;
				case 102:
					//api调用失败
					TipUtils.showToast(context, R.string.net_intent_fa);
					break;
				case 103:
					//文件为空
					TipUtils.showToast(context, R.string.file_empty);
					break;
				case 104:
					//文件格式错误
					TipUtils.showToast(context, R.string.format_error);
					break;
				case 105:
					//文件大小错误
					TipUtils.showToast(context, R.string.file_too_big);
					break;
				case 107:
					TipUtils.showToast(context, R.string.edit_fa);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100001:
					//链接服务器失败
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
					

				default:
					break;
				}
				break;

			default:
				break;
			}
		}
	};
	private void getResumeInfo() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = UserDataManager.getResumeDetail(context);
				Log.i("chen", "我的简历详情result===="+result);
				// The handler treats a null model from this parse as a load failure.
				model = ModelUtils.getModel("code", "result", MyResumeModel.class, result, true);
				handler.sendEmptyMessage(GET_RESUME_INFO);
			}
		}).start();
	}
	
	
	private void editImage() {
		TipUtils.showProgressDialog(context, R.string.editing_img);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Uploads the compressed file for the stored user_id with the fixed argument "2",
				// then Base64-decodes the reply with NO_WRAP before parsing it.
				String result = Base64Utils.decode(UserDataManager.editHeadImage(smallPath, UserInfoUtils.getUserInfo(context, "user_id"), "2"),
						Base64.NO_WRAP);
				EditHeadImageModel model = ModelUtils.getModel("code", "result", EditHeadImageModel.class, result, true);
				// The code goes into arg1 whether or not a model was parsed, so the handler can
				// report each failure kind.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = EDIT_IMAGE;
				msg.arg1 = code;
				msg.obj = model == null ? null : model.getMember_photo();
				handler.sendMessage(msg);
				
			}
		}).start();
	}
	
	private void setValuesByModel() {
		// An empty photo address falls back to the default drawable instead of calling the image
		// loader.
		if (TextUtils.isEmpty(model.getMember_photo())) {
			imageView.setBackgroundResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(imageView, model.getMember_photo(), null);			
		}
		nameTextView.setText(model.getMember_name());
		emailTextView.setText(model.getEmail());
		phoneTextView.setText(model.getTel());
		ediucationTextView.setText(model.getEducation_experience());
		jobTextView.setText(model.getWork_experience());
		techangTextView.setText(model.getSpeciality());
		introduceTextView.setText(model.getSelf_description());
	}
	@Override
	protected void onImageSelectFinish(String path , Intent data) {
		// Compresses the picked image into smallPath with the given size and dimension arguments,
		// then starts the upload of that file.
		ImageUtils.compressImageFile(path, smallPath, 307200, 200, 200);
		editImage();
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying resultCode 2 are applied. requestCode is the mark set in onClick:
		// 1 name, 3 phone, 4 email, 5 education, 6 work, 7 speciality, 8 self description. The
		// info extra is written to both model and view, so a later edit starts from the new value.
		if (resultCode == 2) {
			switch (requestCode) {
			case 1:
				model.setMember_name(data.getStringExtra("info"));
				nameTextView.setText(data.getStringExtra("info"));
				break;
			case 3:
				model.setTel(data.getStringExtra("info"));
				phoneTextView.setText(data.getStringExtra("info"));
				break;
			case 4:
				model.setEmail(data.getStringExtra("info"));
				emailTextView.setText(data.getStringExtra("info"));
				break;
			case 5:
				model.setEducation_experience(data.getStringExtra("info"));
				ediucationTextView.setText(data.getStringExtra("info"));
				
				break;
			case 6:
				model.setWork_experience(data.getStringExtra("info"));
				jobTextView.setText(data.getStringExtra("info"));
				break;
			case 7:
				model.setSpeciality(data.getStringExtra("info"));
				techangTextView.setText(data.getStringExtra("info"));
				break;
			case 8:
				model.setSelf_description(data.getStringExtra("info"));
				introduceTextView.setText(data.getStringExtra("info"));
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Dialog offering to edit the head image or view it large. It is screen width minus 30dp wide.
	 * The view option is hidden while the model has no photo and none has been uploaded here.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		final View view = View.inflate(context, R.layout.dialog_black, null);
		dialog.setContentView(view);
		// 设置大小
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Example: on a 1080px screen at density 3, 30dp is 90px, so the dialog is 990px wide.
		params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30.0F);
		dialog.getWindow().setAttributes(params);
		TextView ediTextView = (TextView) view.findViewById(R.id.tv_edit);
		TextView checkTextView = (TextView) view.findViewById(R.id.tv_check);
		TextView hintTextView = (TextView) view.findViewById(R.id.tv_hint);
		TextView contextTextView = (TextView) view.findViewById(R.id.tv_tip_content);
		ediTextView.setText(R.string.edit_img);
		checkTextView.setText(R.string.ckeck_big_img);
		hintTextView.setVisibility(View.GONE);
		contextTextView.setText(R.string.choose_operate);
		if (TextUtils.isEmpty(model.getMember_photo()) && !editImageSu) {
			checkTextView.setVisibility(View.GONE);
		}
		dialog.show();
		checkTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> smallList = new ArrayList<String>();
				List<String> bigList = new ArrayList<String>();
				// Both lists get the same single entry: the local file after a successful upload,
				// otherwise the model's photo, which this option only appears for when it is
				// non-empty.
				if (editImageSu) {
					smallList.add(smallPath);
					bigList.add(smallPath);
				}else {
					smallList.add(model.getMember_photo());
					bigList.add(model.getMember_photo());
				}
				Intent intent = new Intent(context, ImageBrowerActivity.class);
				intent.putExtra("list", (Serializable) smallList);
				intent.putExtra("big", (Serializable) bigList);
				intent.putExtra("posi", 1);
				intent.putExtra("bg", R.color.main_top_center_blue);
				startActivity(intent);
				dialog.cancel();
			}
		});
		ediTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names the compressed target with the current millisecond time, so each edit
				// writes a fresh file in the cache directory; the inherited savePath gets its own
				// timestamped name there too before the picker opens.
				String Path = ConstantParam.BASE_CACHR_DIR;
				String name = System.currentTimeMillis() + ".jpg";
				smallPath = Path + name;
				savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
				showSelectPhotoWindow(false);
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Each field case sends the same extras to EditUserInfoActivity: mark as text, a title,
		// is_resume set to true and the model's current value as message, and uses mark as the
		// request code.
		switch (v.getId()) {
		// The image opens the edit or view dialog instead of a text editor.
		case R.id.img_resume:
			showDialog();
			break;
		case R.id.tv_name:
			mark = 1;
			Intent intent = new Intent();
			intent.putExtra("mark", String.valueOf(mark));
			intent.putExtra("title", getString(R.string.e_name));
			intent.putExtra("is_resume", true);
			intent.putExtra("message", model.getMember_name());
			intent.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intent, mark);
			break;
			
		case R.id.tv_email:
			mark = 4;
			Intent intent2 = new Intent();
			intent2.putExtra("mark", String.valueOf(mark));
			intent2.putExtra("title", getString(R.string.e_email));
			intent2.putExtra("is_resume", true);
			intent2.putExtra("message", model.getEmail());
			intent2.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intent2, mark);
			break;
			
		case R.id.tv_phone:
			mark = 3;
			Intent intent3 = new Intent();
			intent3.putExtra("mark", String.valueOf(mark));
			intent3.putExtra("title", getString(R.string.e_my_phone));
			intent3.putExtra("is_resume", true);
			intent3.putExtra("message", model.getTel());
			intent3.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intent3, mark);
			break;
			
		case R.id.tv_te_chang:
			mark = 7;
			Intent intent7 = new Intent();
			intent7.putExtra("mark", String.valueOf(mark));
			intent7.putExtra("title", getString(R.string.e_te_chang));
			intent7.putExtra("is_resume", true);
			intent7.putExtra("message", model.getSpeciality());
			intent7.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intent7, mark);
			break;
		case R.id.tv_education:
			mark = 5;
			Intent intent5 = new Intent();
			intent5.putExtra("mark", String.valueOf(mark));
			intent5.putExtra("title", getString(R.string.e_education));
			intent5.putExtra("is_resume", true);
			intent5.putExtra("message", model.getEducation_experience());
			intent5.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intent5, mark);
			break;
		case R.id.tv_job:
			mark = 6;
			Intent intent6 = new Intent();
			intent6.putExtra("mark", String.valueOf(mark));
			intent6.putExtra("title", getString(R.string.e_job_experience));
			intent6.putExtra("is_resume", true);
			intent6.putExtra("message", model.getWork_experience());
			intent6.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intent6, mark);
			break;
		case R.id.tv_introduce:
			mark = 8;
			Intent intent8 = new Intent();
			intent8.putExtra("mark", String.valueOf(mark));
			intent8.putExtra("title", getString(R.string.e_introduce));
			intent8.putExtra("is_resume", true);
			intent8.putExtra("message", model.getSelf_description());
			intent8.setClass(context, EditUserInfoActivity.class);
			startActivityForResult(intent8, mark);
			break;

		default:
			break;
		}
	}

}
