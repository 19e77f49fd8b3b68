/*
 * Fills each row of a salary-level list from item_salary_level_list with one label, chosen by the
 * level's id. Cells are reused through the ViewHolder kept in the view tag.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.SalaryLevelModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class SalaryLevelAdapter extends SimpleBaseAdapter<SalaryLevelModel> {

	public SalaryLevelAdapter(Context context, List<SalaryLevelModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_salary_level_list, null);
			viewHolder=new ViewHolder();
			viewHolder.salaryTextView=(TextView) getViewByID(convertView, R.id.tv_salarty_level);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Two ids are special: "-1" shows R.string.negotiable and "0" shows
		// R.string.all_salary_level. Any other id shows its range, so a low of "3000" and a high
		// of "5000" become "3000-5000" inside R.string.low_high_salary, which is then parsed as
		// HTML.
		if (list.get(position).getLevel_id().equals("-1")) {
			viewHolder.salaryTextView.setText(context.getResources().getString(R.string.negotiable));
		}else if (list.get(position).getLevel_id().equals("0")) {
			viewHolder.salaryTextView.setText(context.getResources().getString(R.string.all_salary_level));
		}else {
			String low_salary=list.get(position).getLevel_low_salary();
			String high_salary=list.get(position).getLevel_high_salary();
			String low_high_salary=String.format(context.getResources().getString(R.string.low_high_salary), low_salary+"-"+high_salary);
			viewHolder.salaryTextView.setText(Html.fromHtml(low_high_salary));
		}
		return convertView;
	}
	private class ViewHolder{
		TextView salaryTextView;
	}
}
