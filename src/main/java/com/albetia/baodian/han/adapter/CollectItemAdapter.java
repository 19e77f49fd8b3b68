/*
 * Binds each saved project to a row of the shared hospital list layout. The row shows the project
 * name, hospital name and category name as text and, when the project has photos, the first
 * thumbnail plus a photo count. Tapping that thumbnail gathers every photo's thumbnail and
 * large-image URL into two parallel lists and opens ImageBrowerActivity at the first image. Rows
 * are recycled through a ViewHolder kept in the view's tag, so each call must reset any state an
 * earlier item left on the row.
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
import com.albetia.baodian.han.model.CollectItemModle;
import com.albetia.baodian.han.model.PostImageModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目收藏
 * 
 */
public class CollectItemAdapter extends SimpleBaseAdapter<CollectItemModle> {

	public CollectItemAdapter(Context context, List<CollectItemModle> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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
			// A recycled row still holds the previous item's picture. Resetting it to the
			// placeholder first means an item without photos shows the placeholder instead.
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_image);
		}

		CollectItemModle model = list.get(position);
		ImageView imageView = holder.imageView;
		final List<PostImageModel> photoModels;
		// The number shown is taken from the model's photo count field, not from the size of the
		// photo list.
		String count = model.getPhoto_count();
		// getPhotolist() must not return null here, because size() is called on it directly.
		if (model.getPhotolist().size() > 0) {
			String imgUrl = model.getPhotolist().get(0).getThumb_img();
			holder.numTextView.setText(count + context.getString(R.string.zhang));
			holder.numTextView.setVisibility(View.VISIBLE);
			imageUtils.loadImage(imageView, imgUrl, null);
			
			// Kept final so the anonymous listener can capture the photo list of the item bound in
			// this call. Each later bind of the row replaces the listener.
			photoModels = model.getPhotolist();
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Index i in smallList and bigList refers to the same photo, so the browser
					// can pair each thumbnail with its large image.
					final List<String> smallList = new ArrayList<String>();
					final List<String> bigList = new ArrayList<String>();
					
					if(photoModels.size() == 0){
						return;
					}
					for (int i = 0; i < photoModels.size(); i++) {
						PostImageModel model = photoModels.get(i);
						smallList.add(model.getThumb_img()); //压缩图
						bigList.add(model.getBig_img());   //里面大图
					}
					
					Intent intent = new Intent(context, ImageBrowerActivity.class);
					intent.putExtra("list", (Serializable) smallList); //压缩图
					intent.putExtra("big", (Serializable) bigList); //大图
					intent.putExtra("bg", R.color.plastic_top);
					intent.putExtra("posi", 0);
					context.startActivity(intent);
				}
			});
		}else {
			holder.numTextView.setVisibility(View.GONE);
			// A recycled row drops the listener of the item it showed before, as a new row has none.
			imageView.setOnClickListener(null);
			imageView.setClickable(false);
		}
		holder.nameTextView.setText(model.getItem_name());
		holder.typeTextView.setText(model.getHospital_name());
		holder.contentTextView.setText(model.getCategory_name());
		return convertView;
	}

	private class ViewHolder {
		private ImageView imageView;
		private TextView nameTextView;
		private TextView typeTextView, contentTextView, numTextView;
	}
}
