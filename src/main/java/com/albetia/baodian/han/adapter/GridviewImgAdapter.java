/*
 * Shows FriendImageModel thumbnails as square grid cells, each a fifth of the screen width minus
 * 40dp. FriendListAdapter uses it for every photo after a post's first.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.FriendImageModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class GridviewImgAdapter extends SimpleBaseAdapter<FriendImageModel> {

	public GridviewImgAdapter(Context context, List<FriendImageModel> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("9", "position==" + position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_img, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_gridview);
			convertView.setTag(holder);
		} else {
			// A recycled cell is not reset here because each of the three cases below sets the
			// image itself.
			holder = (ViewHolder) convertView.getTag();
		}

		// The position indexes the list passed to this adapter, not the post's full photo list.
		FriendImageModel model = list.get(position);
		String photo = model.getHistory_thumb_img();
		// "image" marks the add-photo placeholder
		if (TextUtils.isEmpty(photo)) {
			holder.imageView.setImageResource(R.drawable.default_image);
		} else if (photo.equals("image")) {
			holder.imageView.setImageResource(R.drawable.release_post_add);
		} else {
			imageUtils.loadImage(holder.imageView, model.getHistory_thumb_img(), null);
		}
		// On a 1080px screen where 40dp is 120px, each cell is (1080 - 120) / 5 = 192px wide and
		// 192px tall.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40)) / 5;
		AbsListView.LayoutParams ll = new AbsListView.LayoutParams(width, width);
		holder.imageView.setLayoutParams(ll);
		return convertView;
	}

	private class ViewHolder {
		private RoundImageView imageView;
	}
}
