/*
 * Builds a screen where the user writes post text, picks one of four post types with radio buttons
 * and fills up to four photo cells, then uploads everything on a worker thread. All four cells
 * share one list of slot models numbered 0 to 3. posi records which cell the next picked image
 * goes into, and type holds the chosen category as a string from "1" to "4". The worker thread
 * stores the response code and parsed model in fields, then messages the main-thread handler,
 * which reports the outcome and, on success, returns the model to the caller. onCreate writes to
 * editText and reads list straight after super.onCreate, so both must exist by then.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.model.PlasticPostBarModel;
import com.albetia.baodian.han.model.PlasticReleaseImageModel;
import com.albetia.baodian.han.utils.DialogUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseImageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 发布帖子页面
  */
public class ReleasePostActivity extends BaseImageActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	// 定义相关控件
	private EditText editText;
	private ImageView oneImageView, twoImageView, threeImageView,
			fourImageView;
	private RadioGroup radioGroup;
	private RadioButton askButton, ventButton, operationButton, undergoButton;
	// 定义相关变量
	private List<PlasticReleaseImageModel> list;
	/**
	 * Filled from the edit box only when Release is tapped, and that trimmed value is what gets
	 * sent and saved.
	 */
	private String content = "";
	/**
	 * "1" undergo, "2" vent, "3" operation, "4" ask; setData and onCheckedChanged must keep this
	 * same mapping.
	 */
	private String type = "1";
	/**
	 * Written by the upload thread and read by the handler after the message arrives: 100 means
	 * success, -1 a network error, anything else failure.
	 */
	private int code = 0;
	/**
	 * Index 0 to 3 of the photo slot being filled; only onClick sets it, before the picker opens.
	 */
	private int posi = 0;
	private final int POST_CODE = 1;
	/**
	 * Set only when the response code is 100; it is then put into the result intent.
	 */
	private PlasticPostBarModel model;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored list replaces the four empty slots built in initValues, and setData re-checks
		// the saved type's radio button and redraws the saved photos. posi is the cell a photo
		// still to come back from the camera or album goes into.
		if(savedInstanceState!=null){
			content = savedInstanceState.getString("edit");
			list = (List<PlasticReleaseImageModel>) savedInstanceState.getSerializable("photos");
			type  = savedInstanceState.getString("type");
			posi = savedInstanceState.getInt("posi");
			editText.setText(content);
			setData();
		}
	}
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.fragment_release_post, null);
		editText = (EditText) view.findViewById(R.id.et_plastic_release_content);
		oneImageView = (ImageView) view.findViewById(R.id.iv_release_post_one);
		twoImageView = (ImageView) view.findViewById(R.id.iv_release_post_two);
		threeImageView = (ImageView) view.findViewById(R.id.iv_release_post_three);
		fourImageView = (ImageView) view.findViewById(R.id.iv_release_post_four);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_plastic_release);
		askButton = (RadioButton) view.findViewById(R.id.rb_post_ask);
		ventButton = (RadioButton) view.findViewById(R.id.rb_post_vent);
		operationButton = (RadioButton) view.findViewById(R.id.rb_post_operation);
		undergoButton = (RadioButton) view.findViewById(R.id.rb_post_undergo);
		containerBaseLayout.addView(view);
	}
	@Override
	protected void initValues() {
		// 设置imageview的宽高
		setImageView();
		// Builds four slots whose num is 0 to 3 and whose path stays empty until a photo is
		// chosen. havePhoto and onImageSelectFinish index up to 3, so the list needs these four
		// entries.
		for (int i = 0; i < 4; i++) {
			PlasticReleaseImageModel model = new PlasticReleaseImageModel();
			model.setNum(i);
			list.add(model);
		}
		// Appending the current time in milliseconds gives each opening of the screen its own
		// cache file name.
		savePath = ConstantParam.IMAGE_SAVE_CACHE+System.currentTimeMillis()+".jpg";
		topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.plastic_top));
		titleBaseTextView.setText(R.string.release_post);
		moreBaseTextView.setText(R.string.release);
	}
	@Override
	protected void initListeners() {
		oneImageView.setOnClickListener(this);
		threeImageView.setOnClickListener(this);
		twoImageView.setOnClickListener(this);
		fourImageView.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		backBaseTextView.setOnClickListener(this);
	}
	/**
	 * 设置imageview的宽高
	 */
	private void setImageView(){
		// For example, a 1080 px wide screen at density 3 gives (1080 − 180) / 4 = 225 px square
		// cells; the three 10 px left margins come out of the reserved 60 dp.
		int width = (ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 60))/4;
		oneImageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		params.leftMargin = 10;
		twoImageView.setLayoutParams(params);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, width);
		params2.leftMargin = 10;
		threeImageView.setLayoutParams(params2);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width, width);
		params3.leftMargin = 10;
		fourImageView.setLayoutParams(params3);
		// The list is created here, so setImageView must run before the loop in initValues that
		// fills it.
		list = new ArrayList<PlasticReleaseImageModel>();
	}
	/**
	 * 设置数据
	 */
	private void setData(){
		// A type string outside "1" to "4" leaves every button unchecked.
		if(type.equals("1")){
			undergoButton.setChecked(true);
		}else if(type.equals("2")){
			ventButton.setChecked(true);
		}else if(type.equals("3")){
			operationButton.setChecked(true);
		}else if(type.equals("4")){
			askButton.setChecked(true);
		}
		for(int i=0;i<list.size();i++){
			if(!TextUtils.isEmpty(list.get(i).getPath())){
				// The view is chosen by the slot's num rather than by its list index; restored
				// photos are decoded at full size.
				Bitmap bitmap = BitmapFactory.decodeFile(list.get(i).getPath());
				switch (list.get(i).getNum()) {
				case 0:
					oneImageView.setImageBitmap(bitmap);
					break;
				case 1:
					twoImageView.setImageBitmap(bitmap);
					break;
				case 2:
					threeImageView.setImageBitmap(bitmap);
					break;
				case 3:
					fourImageView.setImageBitmap(bitmap);
					break;
				default:
					break;
				}
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.albetia.utils.ui.BaseImageActivity#onImageSelectFinish(java.lang.String, android.content.Intent)
	 */
	@Override
	protected void onImageSelectFinish(String path, Intent data) {
		list.get(posi).setPath(path);
		// The preview is decoded within 100×100 bounds, while the slot keeps the full file path
		// for upload.
		Bitmap bm = ImageUtils.getBitmapFromFile(path, 100, 100);
		switch (posi) {
		case 0:
			oneImageView.setImageBitmap(bm);
			break;
		case 1:
			twoImageView.setImageBitmap(bm);
			break;
		case 2:
			threeImageView.setImageBitmap(bm);
			break;
		case 3:
			fourImageView.setImageBitmap(bm);
			break;
		default:
			break;
		}
	}
	/**
	 * 进行数据请求
	 */
	private void release() {
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A missing user id is sent as "0".
				String userid = UserInfoUtils.getUserInfo(context, "user_id");
				if(TextUtils.isEmpty(userid)){
					userid="0";
				}
				Log.i("9", "userid=="+userid+"=="+type+"=="+type+"=="+content+"=="+list.size());
				String result = EncyclopediasDataManager.releasePost(userid, type,content, list);
				// The response is Base64 text; an empty result skips decoding and goes straight to
				// getResponceCode.
				if (!TextUtils.isEmpty(result)) {
					result = Base64Utils.decode(result,Base64.NO_WRAP);
				}
				Log.i("9", "ressss---"+result);
				code = JsonParse.getResponceCode(result);
				if (code == 100) {
					model= ModelUtils.getModel("code", "result", PlasticPostBarModel.class, result, true);
					Log.i("9", "model=--"+model.getPost_id());
				}
				// The message is sent whatever the code, so the progress dialog is always
				// dismissed.
				handler.sendEmptyMessage(POST_CODE);
			}
		}).start();
	}
	/**
	 * True as soon as any of the four slots has a path; the Release check needs at least one
	 * photo.
	 */
	private boolean havePhoto(){
		for(int i=0;i<4;i++){
			if(!TextUtils.isEmpty(list.get(i).getPath())){
				return true;
			}
		}
		return false;
	}
	private void showBackDialog(){
		// The first listener confirms and closes the screen, discarding the draft; the second only
		// closes the dialog.
		DialogUtils.showOptionDialog(context, getString(R.string.give_up_edit), new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View btn) {
				dialog.dismiss();
				finish();
			}
		}, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View btn) {
				dialog.dismiss();
			}
		}, true);
	}
	/*(non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back handling, so the screen closes only after
		// confirmation.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showBackDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_release_post_one:
			posi = 0;
			// The keyboard is hidden before the photo picker opens.
			SystemUtils.hideSystemKeyBoard(context, editText);
			showSelectPhotoWindow(false);
			break;
		case R.id.iv_release_post_two:
			posi = 1;
			SystemUtils.hideSystemKeyBoard(context, editText);
			showSelectPhotoWindow(false);
			break;
		case R.id.iv_release_post_three:
			posi = 2;
			SystemUtils.hideSystemKeyBoard(context, editText);
			showSelectPhotoWindow(false);
			break;
		case R.id.iv_release_post_four:
			posi = 3;
			SystemUtils.hideSystemKeyBoard(context, editText);
			showSelectPhotoWindow(false);
			break;
		case R.id.tv_base_top_back:
			showBackDialog();
			break;
		case R.id.ll_base_top_more:
			// Text is checked first and then photos, so a post with neither shows only the text
			// prompt.
			content = editText.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				TipUtils.showToast(context, R.string.post_content);
				break;
			}
			if(!havePhoto()){
				TipUtils.showToast(context, R.string.post_least);
				break;
			}
			release();
			break;
		default:
			break;
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("edit", content);
		// list is an ArrayList, which is Serializable, so the cast holds; onCreate reads the list
		// back under the same key.
		outState.putSerializable("photos", (Serializable)list);
		outState.putString("type", type);
		outState.putInt("posi", posi);
	}
	/**
	 * handleMessage runs on the main thread, so it can update views and finish the activity after
	 * the worker thread posts POST_CODE.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case POST_CODE:
				if(code==-1){
					TipUtils.showToast(context, R.string.net_error);
				}else if(code==100){
					TipUtils.showToast(context, R.string.post_success);
					Intent intent = new Intent();
					intent.putExtra("model", model);
					intent.putExtra("type", type);
					// The caller receives result code 1001 with the new post's model and its type
					// string.
					setResult(1001, intent);
					finish();
				}else{
					TipUtils.showToast(context, R.string.post_fail);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The button for a type must map to the same string that setData uses to re-check it.
		switch (checkedId) {
		case R.id.rb_post_undergo:
			type = "1";
			break;
		case R.id.rb_post_vent:
			type = "2";
			break;
		case R.id.rb_post_ask:
			type = "4";
			break;
		case R.id.rb_post_operation:
			type = "3";
			break;
		default:
			break;
		}
	}
}
