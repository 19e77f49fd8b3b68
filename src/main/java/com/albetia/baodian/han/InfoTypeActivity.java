/*
 * Shows the top-level info categories for the parent id passed in the launching intent, and opens
 * InformationListActivity for a tapped category. The base list activity calls getDataList to load
 * rows and instanceAdapter to bind them, while the click listener maps list positions back to
 * those rows.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.InfoTypeAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.InfoMainTypeModel;
import com.albetia.baodian.han.model.InfoModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;

import java.util.List;

/**
 * 信息一级页面
 */
public class InfoTypeActivity extends
		BaseListViewActivity<InfoMainTypeModel> {

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 is handled as the pull-to-refresh header and position list.size() + 1
				// as the row after the last item, so neither opens a category; a tap on the header
				// just ends any refresh.
				if (position == 0) {
					listView.onRefreshComplete();
				} else if (position != list.size() + 1) {
					Intent intent = new Intent(InfoTypeActivity.this,
							InformationListActivity.class);
					// Header rows are subtracted to index the data list; e.g. with one header,
					// position 3 reads list item 2.
					intent.putExtra(
							"id",
							list.get(position - listView.getHeaderViewsCount())
									.getCategory_id());
					intent.putExtra(
							"title",
							list.get(position - listView.getHeaderViewsCount())
									.getCategory_name());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected List<InfoMainTypeModel> getDataList(int pageindex) {
		String result = EncyclopediasDataManager.getInfoTypeList(getIntent()
				.getStringExtra("id"));
		Log.i("tracer", "id:"+getIntent()
				.getStringExtra("id"));
		Log.i("tracer", "result:"+result);
		code = JsonParse.getResponceCode(result);
		InfoModel model = ModelUtils.getModel("code", "result",
				InfoModel.class, result, true);
		// When parsing yields no model, null is returned instead of a category list.
		if (null == model) {
			return null;
		} else {
			return model.getCategorylist();
		}
	}

	@Override
	protected SimpleBaseAdapter<InfoMainTypeModel> instanceAdapter(
			List<InfoMainTypeModel> list) {
		return new InfoTypeAdapter(context, list);
	}

}
