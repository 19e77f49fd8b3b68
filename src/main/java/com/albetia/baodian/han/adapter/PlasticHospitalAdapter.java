/*
 * Binds hospital entries to rows showing a name, category, full address and a cover photo with a
 * photo-count badge. Row views are inflated once and kept in a ViewHolder, and a recycled row has
 * its cover reset to the default. The cover is the first thumbnail in the entry's photo list.
 * Tapping it opens ImageBrowerActivity with matching lists of all thumbnail and full-size
 * addresses, starting at the first photo. An entry with no photos hides the badge and keeps the
 * default cover.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.baodian.han.ImageBrowerActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.PlasticHospitalModel;
import com.albetia.baodian.han.model.PostImageModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlasticHospitalAdapter extends SimpleBaseAdapter<PlasticHospitalModel>{

    public PlasticHospitalAdapter(Context context, List<PlasticHospitalModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView){
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.item_hospital_list,null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.iv_plastic_hospital);
            holder.nameTextView = (TextView)convertView.findViewById(R.id.tv_plastic_hospital_name);
            holder.typeTextView = (TextView)convertView.findViewById(R.id.tv_plastic_hospital_type);
            holder.contentTextView = (TextView)convertView.findViewById(R.id.tv_plastic_hospital_content);
            holder.numTextView = (TextView)convertView.findViewById(R.id.tv_plastic_hospital_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
            // This reset matters most for entries without photos, which never set the image below.
            // Without it, a recycled row would keep the previous hospital's cover.
            holder.imageView.setImageResource(R.drawable.default_image);
        }

        final PlasticHospitalModel model = list.get(position);
        final String count = model.getPhoto_count();
        // size() is called on the photo list directly, so getPhotolist must not return null. The
        // badge text comes from getPhoto_count, not from the list size: a count of "5" shows as
        // "5" followed by the zhang string.
        if(model.getPhotolist().size()>0){
            holder.numTextView.setText(count+context.getString(R.string.zhang));
            holder.numTextView.setVisibility(View.VISIBLE);
            // Only the first photo's thumbnail is used as the row's cover.
            imageUtils.loadImage(holder.imageView, model.getPhotolist().get(0).getThumb_img(), null);
        }else{
            holder.numTextView.setVisibility(View.GONE);
        }

        Log.i("9","con=="+ model.getAddress_detail());
        holder.nameTextView.setText(model.getHospital_name());
        holder.typeTextView.setText(model.getCategory_name());
        // The address parts are joined with no separator, going from country down to the street
        // detail.
        holder.contentTextView.setText(model.getCountry_name()+model.getProvince_name()+model.getCity_name()+model.getDistrict_name()+model.getAddress_detail());

        // The listener is set again on every bind, so a recycled row opens the current hospital's
        // photos and not those of the entry it showed before.
        final List<PostImageModel> photoModels = model.getPhotolist();
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no photos, tapping the cover does nothing.
                if(photoModels.size()==0){

                }else {
                    List<String> smallList = new ArrayList<>();
                    List<String> bigList = new ArrayList<>();
                    // Both lists are filled in the same loop, so index i in the thumbnail list and
                    // index i in the full-size list refer to the same photo.
                    for (int i = 0; i < photoModels.size(); i++) {
                        smallList.add(photoModels.get(i).getThumb_img());
                        bigList.add(photoModels.get(i).getBig_img());
                    }
                    Intent intent = new Intent(context, ImageBrowerActivity.class);
                    intent.putExtra("list",(Serializable)smallList);
                    intent.putExtra("big",(Serializable)bigList);
                    // bg is sent as an int color resource ID. posi 0 opens the viewer at the first
                    // photo, whichever photo is on the cover.
                    intent.putExtra("bg",R.color.plastic_top);
                    intent.putExtra("posi",0);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder{
        private TextView nameTextView,typeTextView,contentTextView,numTextView;
        private ImageView imageView;
    }
}
