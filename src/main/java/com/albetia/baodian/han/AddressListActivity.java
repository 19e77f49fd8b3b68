/*
 * Walks the user through three address levels: provinces (layer 1), cities (2) and districts (3),
 * each fetched by parent id pid and layer_id. Picking a row on layer 1 or 2 stores its id and
 * name, moves to the next layer and reloads. Picking a row on layer 3 returns the chosen ids and a
 * combined name. getDataList caches provinces and cities so the back button can go up a level
 * without a new request.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.AddressListAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.AddressModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;

import java.util.List;

/**
 * 地址列表
 *
 */
public class AddressListActivity extends
		BaseListViewActivity<AddressModel> implements AdapterView.OnItemClickListener, View.OnClickListener {
	private String city_id = "";
	private String province_id = "";
	private String layer_id = "1";
	private String pid = "";
	private List<AddressModel> cityBaseList;
	private List<AddressModel> provinceBaseList;
	private String city_name = "";
	private String district_name = "";
	private String province_name = "";


	@Override
	protected void initValues() {
		topBaseLayout.setBackgroundColor(context.getResources().getColor(
				R.color.my_job_top_bg));
		titleBaseTextView.setText(R.string.choose_address_list);
		pid = getIntent().getStringExtra("country_id");
		layer_id = "1";
		getDataListInThread();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(this);
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	protected List<AddressModel> getDataList(int pageindex) {
		// Only non-null lists are cached, provinces in provinceBaseList for layer 1 and cities in
		// cityBaseList for layer 2; district lists are not kept.
		String data = UserDataManager.getAddress(pid, layer_id);
		List<AddressModel> adddressList = ModelUtils.getModelList("code",
				"result", AddressModel.class, data, true);
		if (adddressList != null) {
			if (layer_id.equals("1")) {
				provinceBaseList = adddressList;
			} else if (layer_id.equals("2")) {
				cityBaseList = adddressList;
			}
		}
		code = JsonParse.getResponceCode(data);
		return adddressList;
	}

	@Override
	protected SimpleBaseAdapter<AddressModel> instanceAdapter(
			List<AddressModel> list) {
		return new AddressListAdapter(context, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored, and other positions are shifted down by one to index list.
		if (position != 0) {
			position -= 1;
			int layer = Integer.valueOf(layer_id);
			switch (layer) {
			case 1:
			case 2:
				pid = list.get(position).getRegion_id();
				if (layer == 1) {
					province_id = pid;
					province_name = list.get(position).getRegion_name();
				} else {
					city_id = pid;
					city_name = list.get(position).getRegion_name();
				}
				// For example, tapping a province sets pid to its region id and moves layer_id
				// from "1" to "2", so the next fetch lists that province's cities.
				layer_id = (++layer) +""; 
				showProgressDialog();
				getDataListInThread();
				list.clear();
				adapter.notifyDataSetChanged();
				break;
			case 3:
				district_name = list.get(position).getRegion_name();
				Intent intent = new Intent();
				intent.putExtra("province_id", province_id);
				intent.putExtra("district_id", list.get(position).getRegion_id());
				intent.putExtra("city_id", city_id);
				// The names are joined without a separator, while the ids go back as separate
				// extras with result code 1.
				intent.putExtra("address_name", province_name+city_name+district_name);
				setResult(1,intent);
				finish();
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			// Going up clears the ids and names of the level being left and the levels below it,
			// then refills the list from the cache. On layer 1 the screen closes instead.
			if (layer_id.equals("2")) {
				layer_id = "1";
				list.clear();
				province_id = "";
				province_name = "";
				city_name = "";
				city_id = "";
				list.addAll(provinceBaseList);
				adapter.notifyDataSetChanged();
			} else if (layer_id.equals("3")) {
				layer_id = "2";
				list.clear();
				city_id = "";
				city_name = "";
				list.addAll(cityBaseList);
				adapter.notifyDataSetChanged();
			} else {
				finish();
			}
			break;
		}
	}


}
