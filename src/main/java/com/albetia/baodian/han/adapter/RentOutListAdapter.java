/*
 * Fills each row of a rent-offered list from item_rent_out_list with a house photo, title, publish
 * time, joined address and the rent shown to two decimals. Photos load through the inherited
 * imageUtils, and cells are reused through the ViewHolder kept in the view tag.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.RentMainOutModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class RentOutListAdapter extends SimpleBaseAdapter<RentMainOutModel> {

	public RentOutListAdapter(Context context, List<RentMainOutModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_rent_out_list, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_rent_out_image);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_rent_out_title);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_rent_out_time);
			holder.addressTextView = (TextView) convertView.findViewById(R.id.tv_rent_out_address);
			holder.rentalTextView = (TextView) convertView.findViewById(R.id.tv_rent_out_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The recycled cell is reset to the default picture, so the previous row's photo is
			// not left on it before this row's image is set below.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		RentMainOutModel model = list.get(position);
		// Rows whose house_photo is null or empty show the default picture and start no load.
		if(TextUtils.isEmpty(model.getHouse_photo())){
			holder.imageView.setImageResource(R.drawable.default_image);
		}else {
			imageUtils.loadImage(holder.imageView, model.getHouse_photo(), null);
		}
		String title = model.getRent_title();
		holder.titleTextView.setText(title);
		holder.timeTextView.setText(model.getPublish_time());
		// The address parts are joined with no separator: country, province, city, district, then
		// street address.
		holder.addressTextView.setText(model.getCountry_name()+model.getProvince_name()+model.getCity_name()+model.getDistrict_name()+model.getHouse_address());
		holder.rentalTextView.setText(String.format(context.getResources().getString(R.string.rental_util), getStingData(model.getRent_price())));
		return convertView;
	}

	private class ViewHolder {
		private RoundImageView imageView;
		private TextView titleTextView,timeTextView,rentalTextView,addressTextView;
	}
	//格式化用户输入的数字，保留两位小数
	private String getStingData(String num){
		// A null or empty num leaves the value at zero and yields "0.00". Text that is not a
		// number makes Float.valueOf throw NumberFormatException.
		float format = 0;
		if(!TextUtils.isEmpty(num)){
			format = Float.valueOf(num);
		}
		// Exactly two decimals and no grouping separator: "1500" becomes "1500.00" and "3.456"
		// becomes "3.46".
		DecimalFormat df = new DecimalFormat("###0.00");
		return String.valueOf(df.format(format));
	}
}
