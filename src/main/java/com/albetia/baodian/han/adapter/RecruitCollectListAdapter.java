/*
 * Fills each row of a job-posting list from item_work with the title, job, publish time, salary
 * and address. Cells are reused through the ViewHolder kept in the view tag.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.WorkDetailsModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 收藏职位列表
 * 
 */
public class RecruitCollectListAdapter extends SimpleBaseAdapter<WorkDetailsModel> {

	public RecruitCollectListAdapter(Context context, List<WorkDetailsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.item_work, null);
			viewHolder=new ViewHolder();
			viewHolder.titleTextView = (TextView) getViewByID(convertView, R.id.tv_work_title);
			viewHolder.jobTextView = (TextView) getViewByID(convertView, R.id.tv_work_job);
			viewHolder.publishTextView = (TextView) getViewByID(convertView, R.id.tv_work_publish_time);
			viewHolder.salaryTextView = (TextView) getViewByID(convertView, R.id.tv_work_salary);
			viewHolder.addressTextView = (TextView) getViewByID(convertView, R.id.tv_work_address);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.titleTextView.setText(list.get(position).getRecruit_title());
		viewHolder.jobTextView.setText(list.get(position).getJob());
		viewHolder.publishTextView.setText(list.get(position).getPublish_time());
		String low_salary=list.get(position).getLevel_low_salary();
		String high_salary=list.get(position).getLevel_high_salary();
		// A recruit_level_id of "-1" shows the negotiable-salary text instead of a range. Any
		// other id shows the low and high salaries joined by a hyphen, so "3000" and "5000" become
		// "3000-5000", which is inserted into R.string.salary.
		if (list.get(position).getRecruit_level_id().equals("-1")) {
			viewHolder.salaryTextView.setText(context.getResources().getString(R.string.salary_negotiable));
		}else {
			String low_high_salary=String.format(context.getResources().getString(R.string.salary), low_salary+"-"+high_salary);
			// The formatted string is parsed as HTML, so any markup in the resource is rendered
			// instead of being shown as literal tags.
			viewHolder.salaryTextView.setText(Html.fromHtml(low_high_salary));
		}
		String province=list.get(position).getProvince_name();
		String district_name=list.get(position).getDistrict_name();
		String city_name=list.get(position).getCity_name();
		String company_address=list.get(position).getAddress_detail();
		// The arguments reach R.string.address_details in the order province, city, district,
		// detail, which differs from the order the fields were read in. The resource's
		// placeholders must follow this argument order.
		String address_formate=String.format(context.getString(R.string.address_details), province,city_name,district_name,company_address);
		viewHolder.addressTextView.setText(Html.fromHtml(address_formate));
		return convertView;
	}
	private class ViewHolder {
		private TextView titleTextView;
		private TextView jobTextView;
		private TextView publishTextView;
		private TextView salaryTextView;
		private TextView addressTextView;
	}
}
