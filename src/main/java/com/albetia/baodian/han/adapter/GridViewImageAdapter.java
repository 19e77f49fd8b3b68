/*
 * Shows a list of image URL strings as grid cells, each a rounded image sized from the screen
 * width.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.albetia.baodian.han.R;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class GridViewImageAdapter extends SimpleBaseAdapter<String> {

	public GridViewImageAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_img, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Reset so a recycled cell does not keep the previous URL's picture. An empty URL then
			// leaves the placeholder showing.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		
		String photo = list.get(position);
		if (!TextUtils.isEmpty(photo)) {
			imageUtils.loadImage(holder.imageView, photo, null);
		}
		//设置宽度
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40)) / 4;
		AbsListView.LayoutParams ll = new AbsListView.LayoutParams(width, width/3*2);
		holder.imageView.setLayoutParams(ll);
		return convertView;
	}

	private class ViewHolder {
		private RoundImageView imageView;
	}
}
