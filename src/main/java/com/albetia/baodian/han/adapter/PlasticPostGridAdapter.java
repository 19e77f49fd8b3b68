package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.PostImageModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

/**
 * GridView适配器
 * 
 */
public class PlasticPostGridAdapter extends SimpleBaseAdapter<PostImageModel> {
	private int width = 0;
	private int first = 0;
	public PlasticPostGridAdapter(Context context, List<PostImageModel> list,
			int width) {
		super(context, list);
		this.width = width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 is bound only on alternate calls. The first call binds the row and sets first
		// to 1. The next call resets first to 0 and returns the recycled convertView as passed in,
		// without rebinding it (the grid hands position 0 the view it measured for it); when there
		// is none, the cell is built and bound below.
		if(position == 0){
			first ++;
			if(first > 1){
				first = 0;
				if(convertView != null){
					return convertView;
				}
			}
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_img, null);
			holder.imageView = (RoundImageView) convertView
					.findViewById(R.id.iv_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PostImageModel model = list.get(position);
		String image = model.getThumb_img();
		if(TextUtils.isEmpty(image)){
			holder.imageView.setImageResource(R.drawable.default_image);
		}else if(image.equals("image")){
			holder.imageView.setImageResource(R.drawable.release_post_add);
		}else {
			imageUtils.loadImage(holder.imageView, model.getThumb_img(), null);
		}
		// Every cell is square, width by width, using the value passed to the constructor.
		AbsListView.LayoutParams ll = new AbsListView.LayoutParams(width, width);
		holder.imageView.setLayoutParams(ll);
		return convertView;
	}

	private class ViewHolder {
		private RoundImageView imageView;
	}
}
