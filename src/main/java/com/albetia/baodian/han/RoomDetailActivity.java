/*
 * Shows one room type's details: the room id and name come from the starting intent, getDetail
 * fetches the record on a worker thread, and the Handler moves back to the main thread to choose
 * success or failure and fill the views. The worker and the Handler share the code and model
 * fields, and model is set only when code is 100, so setData and onClick depend on a successful
 * load. Tapping the facilities text opens a web page, and tapping the image opens a viewer with
 * the large and source image URLs.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.RoomDetailModel;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类功能说明:房型详情
 *
 */
public class RoomDetailActivity extends BaseDataActivity implements View.OnClickListener{
	
	private TextView bedTextView,moneyTextView,addTextView,mostTextView;
	private TextView netTextView,faTextView;
	private ImageView imageView;
	
	private RoomDetailModel model;
	private String name = "",id ="";
	private ImageUtils imageUtils;
	/**
	 * Response code of the last fetch; it stays -1 until a non-empty answer is parsed, and the
	 * Handler treats any value other than 100 as a failure.
	 */
	private int code = -1;
	
	/**
	 * The what value of the only message the worker sends; the Handler ignores any other value.
	 */
	private final int ROOM_DETAIL = 1;
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_room_detail, null);
		imageView = (ImageView) getView(view, R.id.iv_room_detail);
		bedTextView = (TextView) getView(view, R.id.tv_room_detail_width);
		moneyTextView = (TextView) getView(view, R.id.tv_room_detail_money);
		addTextView = (TextView) getView(view, R.id.tv_room_detail_add);
		mostTextView = (TextView) getView(view, R.id.tv_room_detail_most);
		netTextView = (TextView) getView(view, R.id.tv_room_detail_net);
		faTextView = (TextView) getView(view, R.id.tv_room_detail_fat);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.hotel_bg));
		name = getIntent().getStringExtra("name");
		id = getIntent().getStringExtra("id");
		titleBaseTextView.setText(name);
		imageUtils = ImageUtils.getInstance();
		// The first fetch starts only after the id field is read, because the fetch uses it.
		getDetail();
	}

	@Override
	protected void initListeners() {
		faTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A retry from the base class repeats the same fetch for the same id.
		getDetail();
	}

	/**
	 * 房型详情
	 */
	private void getDetail() {
		// The network call runs off the main thread, and its result reaches the UI only through
		// the code and model fields, which the Handler reads once the empty message arrives.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result= EncyclopediasDataManager.getRoomDetail(id);
				Log.i("9", "resss--"+result);
				if (!TextUtils.isEmpty(result)) {
					code = JsonParse.getResponceCode(result);
					if (code == 100) {
						model = ModelUtils.getModel("code", "result", RoomDetailModel.class, result, true);
					}
				}
				// Sent whether or not the answer parsed, so the Handler can close the progress
				// dialog and show the failure state.
				handler.sendEmptyMessage(ROOM_DETAIL);
			}
		}).start();
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case ROOM_DETAIL:
				// The -1 and 100001 branch and the final else do the same thing, so only code 100
				// reaches setData.
				if (code == -1 || code == 100001) {
					onFirstLoadDataFailed();
				}else if (code == 100) {
					onFirstLoadSuccess();
					setData();
				}else {
					onFirstLoadDataFailed();
				}
				break;
			default:
				break;
			}
		}
		
	};
	
	private void setData() {
		// The big image is first fetched as a Bitmap to size the view; if that gives null, the
		// view falls back to imageUtils.loadImage without resizing.
		if (!TextUtils.isEmpty(model.getBedroom_big_img())) {
			Bitmap bitmap = ImageUtils.getBitmap(model.getBedroom_big_img());
			Log.i("9", "bit=="+bitmap);
			if (bitmap != null) {
				int width = ScreenUtils.getScreenWidth(context);
				float w = bitmap.getWidth();// 得到图片的宽，高
		        // f矫正图片的长宽的比例
		        float h = bitmap.getHeight();
		        float ratio =  w / h;	
		        // The view is as wide as the screen and keeps the picture's aspect ratio: a screen
		        // 1080 wide and a 600x400 bitmap give a ratio of 1.5 and a height of 720.
		        int height = (int) (width/ratio);
		        Log.i("9", "w=="+w+"=h="+h+"=hei="+height+"=www="+width);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				imageView.setLayoutParams(lp);
				imageView.setImageBitmap(bitmap);
			}else {
				imageUtils.loadImage(imageView, model.getBedroom_big_img(), null);
			}
		}
		bedTextView.setText(getString(R.string.bed_width)+model.getBed_width());
		moneyTextView.setText("￥"+model.getBedroom_total_price());
		// Only the string "1" counts as allowing an extra bed; any other value shows can_not.
		if (model.getIs_can_add_bed().equals("1")) {
			addTextView.setText(getString(R.string.can));
		}else {
			addTextView.setText(getString(R.string.can_not));
		}
		mostTextView.setText(getString(R.string.most_in)+model.getMax_guest_num()+getString(R.string.person));
		netTextView.setText(getString(R.string.net)+model.getNetwork_connection());
	}

	@Override
	public void onClick(View arg0) {
		// Only two views get this listener, so any other id here is the image.
		if (arg0.getId() == R.id.tv_room_detail_fat) {
			//房间设施
			Intent intent = new Intent(this,InfoWebActivity.class);
			intent.putExtra("name", getString(R.string.room_facilities));
			intent.putExtra("url", model.getBedroom_facilities());
			intent.putExtra("bg", R.color.hotel_bg);
			startActivity(intent);
		}else {
			//查看大图
			List<String> smallList = new ArrayList<String>();
			List<String> bigList = new ArrayList<String>();
			// Both lists hold a single entry and posi 0 opens it, with the large image under list
			// and the source image under big.
			smallList.add(model.getBedroom_big_img());
			bigList.add(model.getBedroom_source_img());
			Intent intent = new Intent(context, ImageBrowerActivity.class);
			intent.putExtra("list", (Serializable)smallList);
			intent.putExtra("big", (Serializable)bigList);
			intent.putExtra("bg", R.color.plastic_top);
			intent.putExtra("posi", 0);
			startActivity(intent);
		}
	}

}
