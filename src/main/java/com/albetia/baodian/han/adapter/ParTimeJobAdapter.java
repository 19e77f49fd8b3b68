/*
 * Binds part-time job postings to rows showing a title, job, publish time, salary and address.
 * getView inflates a row only when none is recycled and caches its five text views in a ViewHolder
 * on the row's tag. The salary is a fixed negotiable string when the level id is "-1", and
 * otherwise a low-high range placed into an HTML-styled resource format. The address joins
 * province, city, district and detail into another HTML format.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.ParTimeJobModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class ParTimeJobAdapter extends SimpleBaseAdapter<ParTimeJobModel>{

    public ParTimeJobAdapter(Context context, List<ParTimeJobModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_work,null);
            holder.titleTextView = getViewByID(convertView, R.id.tv_work_title);
            holder.jobTextView = getViewByID(convertView, R.id.tv_work_job);
            holder.publishTextView = getViewByID(convertView, R.id.tv_work_publish_time);
            holder.salaryTextView = getViewByID(convertView, R.id.tv_work_salary);
            holder.addressTextView = getViewByID(convertView,R.id.tv_work_address);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.titleTextView.setText(list.get(position).getRecruit_title());
        holder.jobTextView.setText(list.get(position).getJob());
        holder.publishTextView.setText(list.get(position).getPublish_time());

        String low_salary = list.get(position).getLevel_low_salary();
        String high_salary = list.get(position).getLevel_high_salary();
        // "-1" marks a posting with no salary level, so the negotiable text is shown. equals is
        // called on the returned id, so it must not be null. Otherwise, low "3000" and high "5000"
        // give "3000-5000" in the salary format's single placeholder.
        if(list.get(position).getRecruit_level_id().equals("-1")){
            holder.salaryTextView.setText(context.getResources().getString(R.string.salary_negotiable));
        }else{
            String low_high_salary = String.format(context.getResources().getString(R.string.salary), low_salary+"-"+high_salary);
            // Html.fromHtml parses the formatted text, so markup in the salary resource renders as
            // styling rather than literal tags.
            holder.salaryTextView.setText(Html.fromHtml(low_high_salary));
        }

        String province = list.get(position).getProvince_name();
        String district_name = list.get(position).getDistrict_name();
        String city_name = list.get(position).getCity_name();
        String company_address = list.get(position).getAddress_detail();
        // The locals are read in a different order from how they are passed: the format receives
        // province, city, district, then detail.
        String address_formate = String.format(context.getString(R.string.address_details), province,city_name,district_name,company_address);
        holder.addressTextView.setText(Html.fromHtml(address_formate));

        return convertView;
    }
    private class ViewHolder{
        private TextView titleTextView,jobTextView,publishTextView,salaryTextView,addressTextView;
    }
}
