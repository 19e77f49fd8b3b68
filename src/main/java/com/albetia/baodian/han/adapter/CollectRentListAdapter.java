/*
 * Binds each saved rent-out listing to a row with its house photo, shortened title, publish time,
 * address and rent. The address joins the country, province, city, district and street fields with
 * no separator. The rent is shown with two decimals via getStingData inside the rental_util format
 * string. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.CollectRentOutModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class CollectRentListAdapter extends SimpleBaseAdapter<CollectRentOutModel> {

	public CollectRentListAdapter(Context context,
			List<CollectRentOutModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_rent_out_list,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_rent_out_image);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_rent_out_title);
			holder.timeTextView =(TextView) convertView
					.findViewById(R.id.tv_rent_out_time);
			holder.addressTextView = (TextView) convertView
					.findViewById(R.id.tv_rent_out_address);
			holder.rentalTextView = (TextView) convertView
					.findViewById(R.id.tv_rent_out_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		CollectRentOutModel model = list.get(position);
		// An empty photo URL shows the placeholder. Otherwise the loader fills the image, which a
		// recycled row has already reset to the placeholder.
		if (TextUtils.isEmpty(model.getHouse_photo())) {
			holder.imageView.setImageResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(holder.imageView,
					model.getHouse_photo(), null);
		}
		// getRent_title() must not be null. Titles over 23 characters keep their first 21 plus the
		// ellip string, so a 30-character title shows 21 characters and the ellipsis, while 22-
		// and 23-character titles are shown whole.
		String title = model.getRent_title();
		if (title.length()>23) {
			holder.titleTextView.setText(title.substring(0, 21) + context.getResources().getString(R.string.ellip));
		} else {
			holder.titleTextView.setText(title);
		}
		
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
		// Empty or null input yields "0.00", and non-numeric text throws NumberFormatException.
		// For example "800" becomes "800.00".
		float data = 0.00f;
		if (!TextUtils.isEmpty(num)) {
			data = Float.valueOf(num);
		}
		DecimalFormat df = new DecimalFormat("###0.00");
		return String.valueOf(df.format(data));	
	}
	private class ViewHolder {
		private ImageView imageView;
		private TextView titleTextView;
		private TextView timeTextView,addressTextView,rentalTextView;
	}
}
