/*
 * Lists articles for the category id in the launching intent, one page at a time, and opens
 * InfoDeatilsActivity with the tapped article. The base list activity drives paging through
 * getDataList and binding through instanceAdapter.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.InformationListAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.InformationListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.SystemUtils;

import java.util.List;

/**
 * 资讯列表
 */
public class InformationListActivity extends
		BaseListViewActivity<InformationListModel> {

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 is the refresh header and list.size() + 1 is the row after the last
				// item; other positions are shifted by the header count to index the list.
				if (position == 0) {
					listView.onRefreshComplete();
				} else if (position != list.size() + 1) {
					InformationListModel model = list.get(position - listView.getHeaderViewsCount());
					// Null or empty models are not opened. The whole model goes in the intent, and
					// bg is the id of the info_text_color_light_blue color resource, looked up by
					// name and sent as a string.
					if(model!=null&&!model.isEmpty()) {
						Intent intent = new Intent(InformationListActivity.this,
								InfoDeatilsActivity.class);
						
						intent.putExtra("model", model);
						intent.putExtra("type", "1");
						intent.putExtra("bg", SystemUtils.getResourceID(context, "info_text_color_light_blue", "color")+"");
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	protected List<InformationListModel> getDataList(int pageindex) {
		String result = EncyclopediasDataManager.getInformationList(pageindex,
				getIntent().getStringExtra("id"));
		Log.i("lister", "result==" + result);
		code = JsonParse.getResponceCode(result);
		return ModelUtils.getModelList("code", "result",
				InformationListModel.class, result, true);
	}

	@Override
	protected SimpleBaseAdapter<InformationListModel> instanceAdapter(
			List<InformationListModel> list) {
		return new InformationListAdapter(context, list);
	}

}
