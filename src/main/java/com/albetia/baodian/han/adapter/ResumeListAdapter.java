/*
 * Fills each row of a résumé list from item_resume_list with the member's name and the time the
 * entry was added. Each value is inserted into its own string resource. Cells are reused through
 * the ViewHolder kept in the view tag.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.ResumeListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 简历列表
 * 
 */
public class ResumeListAdapter extends SimpleBaseAdapter<ResumeListModel> {

	public ResumeListAdapter(Context context, List<ResumeListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.item_resume_list, null);
			viewHolder=new ViewHolder();
			viewHolder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_resume_name);
			viewHolder.postTimeTextView = (TextView) getViewByID(convertView, R.id.tv_resume_time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		String name = String.format(context.getResources().getString(R.string.resume_name),list.get(position).getMember_name());
		String time = String.format(context.getResources().getString(R.string.resume_time),list.get(position).getAdd_time());
		// Both strings pass through Html.fromHtml, so any markup in R.string.resume_name and
		// R.string.resume_time is rendered instead of being shown as literal tags.
		viewHolder.nameTextView.setText(Html.fromHtml(name));
		viewHolder.postTimeTextView.setText(Html.fromHtml(time));
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		TextView postTimeTextView;
	}
}
