/*
 * Binds each saved rent-in request to a row showing its title, publish time, full address and
 * rent. The address is the country, province, city, district and street fields joined with no
 * separator. The rent goes through getStingData to get two decimals and is then placed into the
 * rental_util format string.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.CollectRentInModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class CollectRentInListAdapter extends SimpleBaseAdapter<CollectRentInModel> {

	public CollectRentInListAdapter(Context context,
			List<CollectRentInModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_rent_in_list,
					null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_rent_in_name);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_rent_in_time);
			holder.addressTextView = (TextView) convertView
					.findViewById(R.id.tv_rent_in_address);
			holder.rentalTextView = (TextView) convertView
					.findViewById(R.id.tv_rent_in_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CollectRentInModel model = list.get(position);
		holder.nameTextView.setText(model.getRent_title());
		holder.timeTextView.setText(model.getPublish_time());
		String address = model.getCountry_name() + model.getProvince_name() + model.getCity_name() + model.getDistrict_name() + model.getHouse_address();
		holder.addressTextView.setText(address);
		String price = model.getRent_price();
		holder.rentalTextView.setText(String.format(context.getResources().getString(R.string.rental_util), getStingData(price)));
		return convertView;
	}
	/**
	 * 辅助方法：获取四舍五入的小数点后两位
	 * @param num  传入数据
	 * @return    返回String  
	 */
	private String getStingData(String num) {
		// Null or empty input stays 0.00. Any other text is parsed as a float, and text that is
		// not a number throws NumberFormatException out of getView.
		float data = 0.00f;
		if (!TextUtils.isEmpty(num)) {
			data = Float.valueOf(num);
		}
		// The pattern has no grouping and always gives two decimals, so "1234.5" becomes "1234.50"
		// and an empty price becomes "0.00".
		DecimalFormat df = new DecimalFormat("###0.00");
		return String.valueOf(df.format(data));	
	}
	/**
	 * Holds the row's views so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		private TextView nameTextView;
		private TextView timeTextView,addressTextView,rentalTextView;
	}
}
