/*
 * Binds each friend post to a row holding an avatar, name, publish time and text, followed by the
 * post's photos split into a large first image and a grid of the rest. A new
 * OnSightItemClickListener is made for each bound row around that row's photo list. It serves both
 * the large image's tap and the grid's item taps, and both open ImageBrowerActivity with the full
 * thumbnail and large-image URL lists, starting at the tapped photo. The photoModels field is
 * overwritten on every getView call and read only within that same call; the listener keeps its
 * own reference.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.ImageBrowerActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.FriendImageModel;
import com.albetia.baodian.han.model.FriendListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.view.AtMostGridView;
import com.albetia.utils.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends SimpleBaseAdapter<FriendListModel> {
	private List<FriendImageModel> photoModels;

	public FriendListAdapter(Context context, List<FriendListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_friend_list, null);
			holder.imageView = (CircleImageView) convertView.findViewById(R.id.iv_friend_photo);
			holder.fristImageView = (ImageView) convertView.findViewById(R.id.iv_friend_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_friend_name);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_firend_time);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_friend_content);
			holder.gridView = (AtMostGridView) convertView.findViewById(R.id.gv_friend_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_image);
		}

		FriendListModel model = list.get(position);

		if (TextUtils.isEmpty(model.getMember_photo())) {
			holder.imageView.setImageResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(holder.imageView, model.getMember_photo(), null);
		}
		holder.nameTextView.setText(model.getMember_name());
		holder.timeTextView.setText(model.getPublish_time());
		holder.contentTextView.setText(model.getHistory_content());
		Log.i("chen", "删除传递position===" + position);
		photoModels = model.getPhotos();
		if (photoModels != null && photoModels.size() > 0) {
			holder.fristImageView.setVisibility(View.VISIBLE);
			OnSightItemClickListener listener = new OnSightItemClickListener(photoModels);

			FriendImageModel imgModel = photoModels.get(0);
			String image = imgModel.getHistory_thumb_img();
			// The first photo's thumbnail drives the large image. When that thumbnail is empty,
			// the row shows the placeholder and taps on it do nothing.
			if (TextUtils.isEmpty(image)) {
				holder.fristImageView.setImageResource(R.drawable.default_image);
				// A recycled row drops the listener of the post it showed before.
				holder.fristImageView.setOnClickListener(null);
			} else {
				imageUtils.loadImage(holder.fristImageView, image, null);
				holder.fristImageView.setOnClickListener(listener);
			}

			// The large image is half as tall as the screen width minus 8dp on each side. On a
			// 1080px screen where 8dp is 24px, that is (1080 - 48) / 2 = 516px. Its width follows
			// the parent, and its 5dp side margins are not subtracted in this height calculation.
			int screenWidth = ScreenUtils.getScreenWidth(context);
			int padding = DensityUtils.dip2px(context, 8);
			int imageWidth = screenWidth - padding * 2;
			int imageHeight = imageWidth / 2;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);

			lp.setMargins(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 3), DensityUtils.dip2px(context, 5), 0);
			holder.fristImageView.setLayoutParams(lp);
			holder.fristImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// With a single photo, that photo already shows as the large image, so the grid is
			// hidden. Otherwise the grid gets a new adapter over the second to last photos.
			if (photoModels.size() == 1) {
				holder.gridView.setVisibility(View.GONE);
			} else {
				holder.gridView.setVisibility(View.VISIBLE);
				List<FriendImageModel> imageModels = new ArrayList<FriendImageModel>();
				for (int i = 1; i < photoModels.size(); i++) {
					FriendImageModel imageModel = photoModels.get(i);
					imageModels.add(imageModel);
				}
				Log.i("9", "imageModels==" + imageModels.size());
				GridviewImgAdapter gridviewAdapter = new GridviewImgAdapter(context, imageModels);
				holder.gridView.setAdapter(gridviewAdapter);
				// The same listener object also handles the large image, so both paths build their
				// lists from the full photo list, not from the grid's sublist.
				holder.gridView.setOnItemClickListener(listener);
			}

		} else {
			holder.fristImageView.setVisibility(View.GONE);
			holder.gridView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Turns a post's photo list into the two parallel URL lists that ImageBrowerActivity reads
	 * from the "list" and "big" extras. Both handlers rebuild these lists on each tap, so index i
	 * in each list refers to the same photo.
	 */
	private class OnSightItemClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
		private List<String> smallList, bigList;
		private List<FriendImageModel> imageModels;

		public OnSightItemClickListener(List<FriendImageModel> imageUrls) {
			this.imageModels = imageUrls;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Grid position p maps to photo p + 1 in the full list, so tapping the third grid cell
			// (p = 2) opens the browser at index 3.
			Log.i("225114", "点击看大图");
			smallList = new ArrayList<String>();
			bigList = new ArrayList<String>();
			for (int i = 0; i < imageModels.size(); i++) {
				FriendImageModel model = imageModels.get(i);
				smallList.add(model.getHistory_thumb_img()); //压缩图
				bigList.add(model.getHistory_big_img());   //里面大图
			}

			Intent intent = new Intent(context, ImageBrowerActivity.class);
			intent.putExtra("list", (Serializable) smallList); //压缩图
			intent.putExtra("big", (Serializable) bigList); //大图
			// the grid shows the photos after the first one
			intent.putExtra("posi", position+1);
			// The background colour is looked up by resource name at runtime rather than through
			// R.color.
			intent.putExtra("bg", SystemUtils.getResourceID(context, "info_text_color_light_blue", "color"));
			context.startActivity(intent);
		}

		@Override
		public void onClick(View v) {
			// Only the large image is given this listener as an OnClickListener, and the switch
			// acts only on its id, so any other view id does nothing.
			switch (v.getId()) {
			case R.id.iv_friend_image:
				smallList = new ArrayList<String>();
				bigList = new ArrayList<String>();
				for (int i = 0; i < imageModels.size(); i++) {
					FriendImageModel model = imageModels.get(i);
					smallList.add(model.getHistory_thumb_img()); //压缩图
					bigList.add(model.getHistory_big_img());   //里面大图
				}

				Intent mintent = new Intent(context, ImageBrowerActivity.class);
				mintent.putExtra("list", (Serializable) smallList); //压缩图
				mintent.putExtra("big", (Serializable) bigList); //大图
				mintent.putExtra("posi", 0);
				mintent.putExtra("bg", SystemUtils.getResourceID(context, "info_text_color_light_blue", "color"));
				context.startActivity(mintent);
				break;
			}
		}
	}

	private class ViewHolder {
		private CircleImageView imageView;
		private ImageView fristImageView;
		private TextView nameTextView;
		private TextView timeTextView, contentTextView;
		private AtMostGridView gridView;
	}
}
