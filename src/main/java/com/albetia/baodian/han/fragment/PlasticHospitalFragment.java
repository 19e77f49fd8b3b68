/*
 * Pages a list of hospitals from EncyclopediasDataManager, filtered by the category id held in
 * mold. The first page that loads while no categories are held also supplies the category list,
 * stored behind an added "all" entry with id "0". The top-right button shows these categories in a
 * window; a pick sets mold and reloads from page 1. Tapping a row opens HospitalDetailActivity
 * with that hospital's id, name, detail, coordinates and first photo thumbnail.
 */
package com.albetia.baodian.han.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.HospitalDetailActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.adapter.PlasticHospitalAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.imp.OnPublishItemClickListener;
import com.albetia.baodian.han.model.PlasticHospitalCategoryModel;
import com.albetia.baodian.han.model.PlasticHospitalModel;
import com.albetia.baodian.han.utils.WindowUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 整形医院界面
 *
 */
public class PlasticHospitalFragment extends BaseListViewFragment<PlasticHospitalModel> implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * "0" means all categories. It also decides which response layout getDataList parses for page
	 * 1.
	 */
	private String mold = "0";
	/**
	 * Empty until the first successful page adds the categories on the worker thread; getDataList
	 * never clears or refills it afterwards.
	 */
	private List<PlasticHospitalCategoryModel> models;


	@Override
	protected void initValues() {
		super.initValues();
		listView.setDivider(getResources().getDrawable(R.drawable.short_line));
		titleTextView.setText(R.string.plastic_hpt);
		radioGroup.setVisibility(View.GONE);
		rightTextView.setBackgroundResource(R.drawable.selector_bn_hospital);
		models = new ArrayList<PlasticHospitalCategoryModel>();
		getDataListInThread();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		rightTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected List<PlasticHospitalModel> getDataList(int pageindex) {
		String result = EncyclopediasDataManager.getPlasticHospitalList(pageindex, mold);
		Log.i("9", "mold=="+mold+"=="+result);
		code = JsonParse.getResponceCode(result);
		List<PlasticHospitalModel> list = null;
		try {
			// Only the first page 1 with a non-empty response fills the categories, so later
			// reloads do not add them twice.
			if (models.size()==0&&pageindex==1&&!TextUtils.isEmpty(result)) {
				PlasticHospitalCategoryModel model = new PlasticHospitalCategoryModel();
				model.setCategory_id("0");
				model.setCategory_name(getString(R.string.all));
				List<PlasticHospitalCategoryModel> categoryModels = JsonParse.getModelListValue(PlasticHospitalCategoryModel.class, result, "categorylist");
				models.add(model);
				models.addAll(categoryModels);
			}
			// An unfiltered page 1 carries hospitals under "hospitallist" next to "categorylist";
			// every other page or category uses the code/result layout.
			if (pageindex==1&&mold.equals("0")) {
				list = JsonParse.getModelListValue(PlasticHospitalModel.class, result, "hospitallist");
			}else{
				list = ModelUtils.getModelList("code", "result", PlasticHospitalModel.class, result, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected SimpleBaseAdapter<PlasticHospitalModel> instanceAdapter(
			List<PlasticHospitalModel> list) {
		return new PlasticHospitalAdapter(context, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the refresh header and list.size()+1 is the footer; rows are read at
		// position-1.
		if(position==0){
			listView.onRefreshComplete();
		}else if(position!=list.size()+1){
			Intent intent = new Intent(context, HospitalDetailActivity.class);
			intent.putExtra("id", list.get(position-1).getHospital_id());
			intent.putExtra("name", list.get(position-1).getHospital_name());
			intent.putExtra("detail", list.get(position-1).getHospital_detail());
			intent.putExtra("lat", list.get(position-1).getHospital_latitude());
			intent.putExtra("lng", list.get(position-1).getHospital_longitude());
			// The photo extra is sent only when the hospital has at least one photo.
			if (list.get(position-1).getPhotolist().size()>0) {
				intent.putExtra("photo", list.get(position-1).getPhotolist().get(0).getThumb_img());
			}
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_base_top_more){
			// Before the categories have loaded, the button does nothing.
			if(models.size() > 0) {
				WindowUtils.showPublishWindow(groundLayout, models, new OnPublishItemClickListener() {

					@Override
					public void onPublishItemClick(int position) {
						// The chosen category id becomes mold and the list is reloaded with it from page 1.
						mold = models.get(position).getCategory_id();
						pageIndex = 1;
						Log.i("9", "molddd=="+mold);
						showProgressDialog();
						getDataListInThread();
					}

					@Override
					public void onHotelScreenClick(String level, String card) {

					}
				});
			}
		}
	}
}
