/*
 * Fills each row of a search-results list from item_search_list with an information title, a
 * thumbnail, the publish time and a description. The constructor replaces the inherited imageUtils
 * with an ImageUtils instance for IMAGE_SAVE_CACHE, and getView uses it for each non-empty
 * thumbnail. Cells are reused through the ViewHolder kept in the view tag.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.SearchListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

/**
 * 搜索结果列表
 * 
 */
public class SearchListAdapter extends SimpleBaseAdapter<SearchListModel> {

	public SearchListAdapter(Context context, List<SearchListModel> list) {
		super(context, list);
		imageUtils = ImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_search_list, null);
			viewHolder = new ViewHolder();
			viewHolder.titleTextView = (TextView) getViewByID(convertView, R.id.tv_search_title);
			viewHolder.photoImageView = (RoundImageView) getViewByID(convertView, R.id.iv_search_image);
			viewHolder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_search_time);
			viewHolder.contentTextView = (TextView) getViewByID(convertView, R.id.tv_search_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// The recycled cell is reset to the default picture, so the previous row's thumbnail
			// is not left on it before this row's image is set below.
			viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		}

		SearchListModel model = list.get(position);
		// 标题设置
		viewHolder.titleTextView.setText(model.getInformation_title());
		// 图片设置
		String image = model.getThumb_img();
		// Rows whose thumb_img is null or empty show the default picture and start no load.
		if(TextUtils.isEmpty(image)){
			viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		}else {
			imageUtils.loadImage(viewHolder.photoImageView, image, null);
		}
		//时间设置
		viewHolder.timeTextView.setText(model.getPublish_time());
		//内容设置
		viewHolder.contentTextView.setText(model.getInformation_desc());
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;
		RoundImageView photoImageView;
		TextView timeTextView;
		TextView contentTextView;
	}
}
