/*
 * Lets the user write text, attach images and publish them as a friend post. Each picked image
 * arrives in onImageSelectFinish, goes into list and gets a thumbnail tile after the plus tile in
 * imageLayout; the plus tile is hidden once six are held and shown again when one is deleted.
 * Tapping a thumbnail offers a full-size view in ImageBrowerActivity or deletion. Publishing
 * requires text and at least one image, runs on a worker thread, Base64-decodes the reply and
 * posts its code to handler, which on success marks FriendFragment for reloading and closes the
 * screen. The text and the image list are saved and rebuilt across a configuration change.
 */
package com.albetia.baodian.han;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.data.FriendDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.fragment.FriendFragment;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.model.PlasticReleaseImageModel;
import com.albetia.baodian.han.utils.DialogUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseImageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @类描述：朋友发布
 */
public class FriendPublishActivity extends BaseImageActivity implements View.OnClickListener {

	/**
	 * Message type used by addFriend's worker thread and read in handler.
	 */
	private final static int ADD_FRIEND = 0;

	private String tag = FriendPublishActivity.class.getName();

	private EditText contentEditText;

	private LinearLayout imageLayout;

	/** 存放图片数据 */
	private List<PlasticReleaseImageModel> list;
	/**
	 * Both lists are rebuilt from list each time the full-size view is chosen and get the same
	 * paths.
	 */
	private ArrayList<String> bigList;
	private ArrayList<String> smallList;
	/** 第一个加号 */
	private ImageView first;

	/**
	 * Holds the text restored after a configuration change and the text read just before
	 * publishing.
	 */
	private String content = "";

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(
				new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View layout = View.inflate(context, R.layout.activity_friend_publish, null);
		contentEditText = (EditText) getView(layout, R.id.et_friend_content);
		imageLayout = (LinearLayout) getView(layout, R.id.ll_friend_image);
		addViewToContainer(layout);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.friend_add);
		moreBaseTextView.setText(R.string.publish);
		topBaseLayout.setBackgroundResource(R.color.info_text_color_light_blue);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_ll_more);

		// 保存图片的路径
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";

		list = new ArrayList<PlasticReleaseImageModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();

		// An empty path makes the plus tile; created first, it stays leftmost and sets first
		// before any image tile needs it.
		addViewByData("", null);
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		backBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving asks for confirmation; only the first listener finishes the activity.
				DialogUtils.showOptionDialog(context, getString(R.string.give_up_edit), new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						finish();
					}
				}, new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more:// 提交
			SystemUtils.hideSystemKeyBoard(context, contentEditText);
			// A local copy that shadows the content field.
			String content = contentEditText.getText().toString();
			if (TextUtils.isEmpty(content)) {
				TipUtils.showToast(context, R.string.content_yet);
				return;
			} else if (list == null || list.size() == 0) {
				TipUtils.showToast(context, R.string.image_yet);
				return;
			} else
				addFriend();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据数据添加布局，并初始化第一个加号
	 *
	 * @param path
	 */
	private void addViewByData(String path, final PlasticReleaseImageModel model) {

		// Four tiles share the screen width minus 25 dp; if dip2px gives 75 px for 25 dp, a 1080
		// px screen gives (1080 - 75) / 4 = 251 px square tiles.
		final int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 25)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);

		lp.setMargins(0, 0, DensityUtils.dip2px(context, 5), 0);

		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// An empty path is the marker for the plus tile.
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.release_post_add);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SystemUtils.hideSystemKeyBoard(context, contentEditText);
					showSelectPhotoWindow(false);
				}
			});

			first = imageView;
		} else {
			// The model is added to list before this call, so the sixth image hides the plus tile;
			// on restore each call sees the full list and hides it when six are held.
			if (list.size() == 6) {
				first.setVisibility(View.GONE);
			}
			ImageUtils.getInstance();
			// Decodes a scaled copy from the file; if the result is null the tile stays blank but
			// still opens the choose dialog.
			Bitmap bitmap = ImageUtils.getBitmapFromFile(path, 100, 100);
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showChooseDialog(imageView, model);
				}
			});
		}
		imageLayout.addView(imageView);
	}

	/**
	 * 显示选择操作dialog
	 */
	private void showChooseDialog(final View v, final PlasticReleaseImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stays 0 when no model matches, so the browser then opens on the first image.
				int posi = 0;
				smallList.clear();
				bigList.clear();
				for (int j = 0; j < list.size(); j++) {
					// Models are matched by equals while every path is collected in list order.
					if (list.get(j).equals(model)) {
						posi = j;
					}
					PlasticReleaseImageModel picd = list.get(j);
					if (picd != null) {
						smallList.add(picd.getPath());
						bigList.add(picd.getPath());

					}
				}
				// The browser is only started when at least one path was collected.
				if (bigList != null && bigList.size() > 0) {
					// 查看大图
					Intent intent = new Intent(FriendPublishActivity.this,ImageBrowerActivity.class);
					intent.putExtra("list", smallList);
					intent.putExtra("big", bigList);
					intent.putExtra("posi", posi);
					// Sends the resource id of the colour looked up by name for the browser's
					// background.
					intent.putExtra("bg",SystemUtils.getResourceID(context, "info_text_color_light_blue", "color"));// 传递颜色
					startActivity(intent);
				}
			}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(v, model);
				dialog.dismiss();
			}
		});
		AlertDialog create = builder.create();
		create.setCanceledOnTouchOutside(true);
		create.show();
	}

	/**
	 * 显示删除提示
	 */
	private void showDeleteDialog(final View v, final PlasticReleaseImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_image);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tile is only hidden and stays in imageLayout; the model is taken out of list
				// below.
				v.setVisibility(View.GONE);
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).equals(model)) {
						list.remove(j);
					}
				}
				// Below six images the plus tile comes back so another image can be picked.
				if (list.size() < 6) {
					first.setVisibility(View.VISIBLE);
				}
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog create = builder.create();
		create.setCanceledOnTouchOutside(true);
		create.show();
	}

	@Override
	protected void onImageSelectFinish(String filePath, Intent value) {
		PlasticReleaseImageModel model = new PlasticReleaseImageModel();
		model.setPath(filePath);

		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";// 每添加一张，savePath就不同

		// Added before the tile so the six-image check in addViewByData sees the new count.
		list.add(model);
		// A tile is added only while list holds at most six models.
		if (list.size() <= 6) {

			LoggerUtils.i("dev_b","path=="+filePath);

			addViewByData(filePath, model);
		}
	}

	// 用于屏幕自动旋转数据加载
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("content", contentEditText.getText().toString());
		// list is cast to Serializable; the ArrayList made in initValues is one.
		outState.putSerializable("list", (Serializable) list);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		content = savedInstanceState.getString("content");
		Log.i(tag, "onRestoreInstanceState==" + content);
		// The restored list replaces the empty one made in initValues.
		list = (List<PlasticReleaseImageModel>) savedInstanceState.getSerializable("list");

		contentEditText.setText(content);
		// The new screen holds only the plus tile, so each image gets its tile again after it, as
		// when it was picked; at six the plus tile is hidden.
		for (int i = 0; i < list.size(); i++) {// 每张图片
			addViewByData(list.get(i).getPath(), list.get(i));
		}
	}

	private void addFriend() {
		// The wait dialog stays up until handler gets the result message.
		showProgressDialog(R.string.wait);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Read from stored user info and sent as it is, even if empty.
				String user_id = UserInfoUtils.getUserInfo(context, "user_id");
				content = contentEditText.getText().toString();
				Log.i(tag, "user_id==" + user_id+"=content="+content);

				String result = FriendDataManager.addFriend(user_id,content, list);
				Log.i(tag, "result==" + result);
				// Only a non-empty reply is decoded; an empty one goes straight to the code
				// parser.
				if(!TextUtils.isEmpty(result)){
					result = Base64Utils.decode(result, Base64.NO_WRAP);
				}

				int code = JsonParse.getResponceCode(result);

				Log.i(tag, "code==" + code);

				Message msg = handler.obtainMessage();
				msg.what = ADD_FRIEND;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so any message closes the wait dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case ADD_FRIEND:
				int code = msg.arg1;
				switch (code) {
				// 100 is success, 101 a failed add, 103 a failed image upload, -1 a network error
				// and 100001 no connection; any other code shows the add-failed toast.
				case 100:
					TipUtils.showToast(context, R.string.add_success);
					// Sets the static flag on FriendFragment before this screen closes.
					FriendFragment.is_updata = true;
					finish();
					break;

				case 101:
					TipUtils.showToast(context, R.string.add_fail);
					break;
				case 103://上传图片出错
					TipUtils.showToast(context, R.string.image_upload_fa);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100001://无网络连接
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				default:
					TipUtils.showToast(context, R.string.add_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

}
