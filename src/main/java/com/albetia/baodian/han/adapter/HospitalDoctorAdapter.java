/*
 * Lists a hospital's doctors by reusing the hospital row layout. The count, content and type text
 * views are hidden, and the center view shows the doctor's working time between the work_time and
 * month strings. The doctor's picture loads into the row's image, and a tap on it opens
 * ImageBrowerActivity with that single URL as both thumbnail and large image. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.baodian.han.ImageBrowerActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.HospitalDoctorModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 医院医生列表
 *
 */
public class HospitalDoctorAdapter extends SimpleBaseAdapter<HospitalDoctorModel> {

	public HospitalDoctorAdapter(Context context, List<HospitalDoctorModel> list) {
		super(context, list);
		// Assigns the inherited image loader an instance for ConstantParam.IMAGE_SAVE_CACHE, and
		// getView loads every doctor picture through it.
		imageUtils = ImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_hospital_list,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_plastic_hospital);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_plastic_hospital_name);
			holder.typeTextView = (TextView) convertView
					.findViewById(R.id.tv_plastic_hospital_type);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.tv_plastic_hospital_content);
			holder.numTextView = (TextView) convertView
					.findViewById(R.id.tv_plastic_hospital_num);
			holder.centerTextView = (TextView) convertView.findViewById(R.id.tv_plastic_hospital_center);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// These visibility calls run on every bind, not only on inflation, so the row never shows
		// the hospital fields whatever state the layout starts in.
		holder.numTextView.setVisibility(View.GONE);
		holder.contentTextView.setVisibility(View.GONE);
		holder.typeTextView.setVisibility(View.GONE);
		holder.centerTextView.setVisibility(View.VISIBLE);
		
		final HospitalDoctorModel model = list.get(position);
		// With no picture URL, a recycled row keeps the placeholder set above, while a freshly
		// inflated row shows whatever image the layout defines.
		if(!TextUtils.isEmpty(model.getDoctor_img())){
			imageUtils.loadImage(holder.imageView, model.getDoctor_img(), null);
		}
		// A listener is set on every bind and captures this row's model. It opens the browser only
		// when the picture URL is non-empty, so taps on a row without a picture do nothing.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(model.getDoctor_img())){

					final List<String> smallList = new ArrayList<String>();
					final List<String> bigList = new ArrayList<String>();

					smallList.add(model.getDoctor_img());
					bigList.add(model.getDoctor_img());   //里面大图


					Intent intent = new Intent(context, ImageBrowerActivity.class);
					intent.putExtra("list", (Serializable) smallList); //压缩图
					intent.putExtra("big", (Serializable) bigList); //大图
					intent.putExtra("bg", R.color.plastic_top);
					intent.putExtra("posi", 0);
					context.startActivity(intent);
				}
			}
		});

		holder.nameTextView.setText(model.getDoctor_name());
		holder.centerTextView.setText(context.getString(R.string.work_time)+model.getWorking_time()+context.getString(R.string.month));
		return convertView;
	}

	private class ViewHolder {
		private ImageView imageView;
		private TextView nameTextView;
		private TextView typeTextView, contentTextView, numTextView, centerTextView;
	}
}
