/*
 * Lists the doctors of the hospital whose id arrives in the "id" extra, loading them page by page
 * through the base list activity, and opens a tapped doctor's detail page in InfoWebActivity.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.HospitalDoctorAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.HospitalDoctorModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;

import java.util.List;

/**
 * 医院医生列表
 *
 */
public class HospitalDoctorActivity extends BaseListViewActivity<HospitalDoctorModel> implements AdapterView.OnItemClickListener {

	private String id = "";

	@Override
	protected void initValues() {
		// Assigned before super.initValues(), so the id is in place for any base-class setup that
		// runs there.
		id = getIntent().getStringExtra("id");
		super.initValues();
		titleBaseTextView.setText(R.string.doctor_list);
		topBaseLayout.setBackgroundResource(R.color.plastic_top);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(this);
	}

	@Override
	protected List<HospitalDoctorModel> getDataList(int pageindex) {
		String result = EncyclopediasDataManager.getDoctorList(pageindex, id);
		code = JsonParse.getResponceCode(result);
		// code is kept for the base list, and rows are parsed from the standard code/result layout
		// of the response.
		return ModelUtils.getModelList("code", "result", HospitalDoctorModel.class, result, true);
	}

	@Override
	protected SimpleBaseAdapter<HospitalDoctorModel> instanceAdapter(List<HospitalDoctorModel> list) {
		return new HospitalDoctorAdapter(context, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header at 0 and the footer at list.size() + 1 open nothing; row n maps to list index
		// n - 1, so position 1 opens the first doctor.
		if (position == 0) {
			listView.onRefreshComplete();
		} else if (position == list.size() + 1) {

		} else {
			Intent intent = new Intent(context, InfoWebActivity.class);
			intent.putExtra("name", list.get(position - 1).getDoctor_name());
			intent.putExtra("url", list.get(position - 1).getDoctor_detail());
			intent.putExtra("bg", R.color.plastic_top);
			startActivity(intent);
		}
	}

}
