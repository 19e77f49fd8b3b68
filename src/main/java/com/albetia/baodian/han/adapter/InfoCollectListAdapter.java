/*
 * Binds rows of the saved-articles list from InfoCollectListModel. getView inflates
 * item_information_list only when no row is recycled and stores four text views and a
 * RoundImageView in a ViewHolder tag, looking each one up through getViewByID from
 * SimpleBaseAdapter. It then fills the title and three formatted counters and loads the thumbnail.
 * The constructor points imageUtils at the ImageUtils instance for ConstantParam.IMAGE_SAVE_CACHE,
 * so thumbnails use that cache.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.InfoCollectListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

/**
 * 这个是一个资讯收藏列表的适配器。
 */
public class InfoCollectListAdapter  extends SimpleBaseAdapter<InfoCollectListModel>
{
	public InfoCollectListAdapter(Context context, List<InfoCollectListModel> list) {
		super(context, list);
		
		imageUtils = ImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		//判断是否重用
		if (convertView == null) 
		{
			// 加载布局
			convertView = View.inflate(context,R.layout.item_information_list, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.commentNumTextView = (TextView) getViewByID(convertView, R.id.tv_comment_num);
			viewHolder.lookNumTextView = (TextView) getViewByID(convertView, R.id.tv_look_num);
			viewHolder.titleTextView = (TextView) getViewByID(convertView, R.id.tv_information_title);
			viewHolder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_publish_time);
			
			
			
			viewHolder.photoImageView = (RoundImageView) getViewByID(convertView,  R.id.img_information);
			
			convertView.setTag(viewHolder);
		} else 
		{
			// 重新获取存储的对象
			viewHolder = (ViewHolder) convertView.getTag();
			// The placeholder replaces the image the recycled row showed for an earlier article.
			viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		}
		InfoCollectListModel model = list.get(position);
		
		//获取标题
		viewHolder.titleTextView.setText(model.getInformation_title());
		//时间
		viewHolder.timeTextView.setText(String.format(context.getString(R.string.publish_time), model.getPublish_time()));
		//查看
		viewHolder.lookNumTextView.setText(String.format(context.getString(R.string.look_num), model.getVisit_count()));
		
		// Each counter is built by String.format on a resource string, so comment_num, look_num
		// and publish_time must each hold a placeholder that fits the value passed. For example, a
		// comment count of 12 fills the placeholder in comment_num.
		viewHolder.commentNumTextView.setText(String.format(context.getString(R.string.comment_num), model.getComment_count()));
		
		String image = model.getThumb_img();
		// An empty thumbnail sets the placeholder explicitly. This also covers newly inflated
		// rows, which skip the reset in the reuse branch.
		if (TextUtils.isEmpty(image)) {
			viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		}else {
			imageUtils.loadImage(viewHolder.photoImageView, image, null);
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView commentNumTextView;
		TextView lookNumTextView;
		TextView titleTextView;
		TextView timeTextView;
		RoundImageView photoImageView;
	}
}
