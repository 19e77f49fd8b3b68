/*
 * Lists recruitment posts near the user, paged through BaseListViewActivity, and opens a post's
 * details on tap. The full_state extra decides the title and is passed both to the list query and
 * to the details screen. For each page, getDataList sends the stored location, keeps the response
 * code in the inherited code field and returns the parsed list to the base class's adapter.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.ParTimeJobAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.WorkDataManager;
import com.albetia.baodian.han.model.ParTimeJobModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;

import java.util.List;

public class NearRecruitActivity extends BaseListViewActivity<ParTimeJobModel> implements AdapterView.OnItemClickListener{
	private static final String TAG = "wu";
	/**
	 * user_id and salary_id are always sent as "0"; only full_state varies, taken from the intent.
	 */
	private String user_id="0";
	private String salary_id = "0";
	private String full_state = "0";
	@Override
	protected void initValues() {
		    //top布局的颜色
		    topHeaderLayout.setBackgroundResource(R.color.work_textcolor);
			// "0" selects the part-time title; any other value selects full time.
			full_state = getIntent().getStringExtra("full_state");
			if (full_state.equals("0")) {
				titleBaseTextView.setText(R.string.part_time_job);
			} else {
				titleBaseTextView.setText(R.string.full_time_job);
			}
			getDataListInThread();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(this);
	}

	@Override
	protected List<ParTimeJobModel> getDataList(int pageIndex) {
		String latitude = UserInfoUtils.getUserInfo(context, "la");
		String longitude = UserInfoUtils.getUserInfo(context, "lo");
		// A missing stored location is sent as coordinates 0,0 rather than skipping the query.
		if (TextUtils.isEmpty(latitude)) {
			latitude = "0";
		}
		if (TextUtils.isEmpty(longitude)) {
			longitude = "0";
		}
		String result = WorkDataManager.getRecruitList(latitude,longitude,user_id,salary_id,full_state, pageIndex);
		Log.i(TAG, "result is ==" + result);
		code = JsonParse.getResponceCode(result);
		List<ParTimeJobModel> list = ModelUtils.getModelList("code", "result", ParTimeJobModel.class, result, true);
		return list;
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		// 刷新数据
		getDataListInThread();
	}
	@Override
	protected SimpleBaseAdapter<ParTimeJobModel> instanceAdapter(List<ParTimeJobModel> list) {
		return new ParTimeJobAdapter(context, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example with 3 items: position 0 is the header, positions 1 to 3 map to list indexes 0
		// to 2, and 4 is the footer, which the second test skips.
		if (position == 0) {
			// 开启了滑动刷新后，position比正常数据条数多2，其中，0代表了头部刷新布局，其中的一条数据代表了底部下拉布局，想要获得正确的position，需要手动减去1
			listView.onRefreshComplete();
		} else if (position != list.size() + 1) {
			Intent intent = new Intent(this, WorkDetailsActivity.class);
			intent.putExtra("recruit_id",list.get(position - 1).getRecruit_id() );
			intent.putExtra("full_state", full_state);
			startActivity(intent);
		}
	}

}
