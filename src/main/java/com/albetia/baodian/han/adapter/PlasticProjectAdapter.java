/*
 * Binds each project row to a cell built from item_hospital_list, showing the item, hospital and
 * category names, the first photo's thumbnail and a photo count. The constructor replaces the
 * inherited imageUtils with an ImageUtils instance for the IMAGE_SAVE_CACHE directory, and getView
 * loads thumbnails through it. Tapping a row's image opens ImageBrowerActivity over all of that
 * row's photos, starting at the first one.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.baodian.han.ImageBrowerActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.PlasticProjectModel;
import com.albetia.baodian.han.model.PostImageModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlasticProjectAdapter extends SimpleBaseAdapter<PlasticProjectModel> {

	public PlasticProjectAdapter(Context context,
			List<PlasticProjectModel> list) {
		super(context, list);
		imageUtils = ImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_hospital_list,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_plastic_hospital);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_plastic_hospital_name);
			holder.typeTextView = (TextView) convertView
					.findViewById(R.id.tv_plastic_hospital_type);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.tv_plastic_hospital_content);
			holder.numTextView = (TextView) convertView
					.findViewById(R.id.tv_plastic_hospital_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled cell still shows the previous row's picture. Resetting it here keeps that
			// picture off a row whose photolist is empty, because such rows load nothing below.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		PlasticProjectModel model = list.get(position);
		// 设置图片数量
		String count = model.getPhoto_count();
		// The visible count comes from photo_count, not from the list size. A photo_count of "5"
		// with a non-empty photolist shows "5" followed by the R.string.zhang text; an empty
		// photolist hides the count whatever photo_count holds.
		if (model.getPhotolist().size() > 0) {
			holder.numTextView.setText(count + context.getString(R.string.zhang));
			holder.numTextView.setVisibility(View.VISIBLE);
			imageUtils
					.loadImage(holder.imageView, model.getPhotolist().get(0)
							.getThumb_img(), null);
		} else {
			holder.numTextView.setVisibility(View.GONE);
		}
		holder.nameTextView.setText(model.getItem_name());
		holder.typeTextView.setText(model.getHospital_name());
		holder.contentTextView.setText(model.getCategory_name());
		final List<PostImageModel> photoModels = model.getPhotolist();
		// A new listener is set on every bind and replaces the one a recycled cell carried, so a
		// tap always browses the photos captured from the row now shown.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<String> smallList = new ArrayList<String>();
				List<String> bigList = new ArrayList<String>();
				if (photoModels.size() == 0) {
					return;
				} else {
					for (int i = 0; i < photoModels.size(); i++) {
						smallList.add(photoModels.get(i).getThumb_img());
						bigList.add(photoModels.get(i).getBig_img());
					}
					Intent intent = new Intent(context,
							ImageBrowerActivity.class);
					// Thumbnail and full-size URLs go into parallel lists, matched index for
					// index, and posi 0 opens the browser at the first photo.
					intent.putExtra("list", (Serializable) smallList);
					intent.putExtra("big", (Serializable) bigList);
					intent.putExtra("bg", R.color.plastic_top);
					intent.putExtra("posi", 0);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private ImageView imageView;
		private TextView nameTextView;
		private TextView typeTextView;
		private TextView contentTextView;
		private TextView numTextView;
	}

}
