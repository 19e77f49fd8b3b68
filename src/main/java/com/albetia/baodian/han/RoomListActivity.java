/*
 * Lists the rooms of one item page by page, with a menu that filters by room type. getDataList
 * fetches one page, returns its room rows and refreshes models, the type menu whose first entry is
 * the local "all" choice with id "0". Picking a type stores its id in type, goes back to page 1
 * and reloads through the base class. Tapping a row opens RoomDetailActivity with that room's name
 * and id.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.HotelDetailRoomAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.imp.OnPublishItemClickListener;
import com.albetia.baodian.han.model.HotelDetailRoomModel;
import com.albetia.baodian.han.model.RoomTypeModel;
import com.albetia.baodian.han.utils.WindowUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类功能说明:房型列表
 *
 */
public class RoomListActivity extends BaseListViewActivity<HotelDetailRoomModel> implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private String id = "",type = "0";
	/**
	 * 二级类型列表
	 */
	private List<RoomTypeModel> typeList,models;
	
	
	
	@Override
	protected void initValues() {
		type = getIntent().getStringExtra("type");
		Log.i("9", "type--"+type);
		id = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(type)) {
			// An empty or missing type falls back to "0", the same id as the "all" entry built
			// below.
			type = "0";
		}
		super.initValues();
		models = new ArrayList<RoomTypeModel>();
		RoomTypeModel model = new RoomTypeModel();
		model.setBedroom_type_id("0");
		model.setBedroom_type_name(getString(R.string.all));
		models.add(model);
		topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.hotel_bg));
		moreBaseTextView.setBackgroundResource(R.drawable.selector_bn_hospital);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		moreBaseTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected List<HotelDetailRoomModel> getDataList(int pageindex) {
				String data = EncyclopediasDataManager.getHotelRoom(id, type, pageindex+"");
				// Reset before each fetch so an empty answer leaves -1 and not the previous page's
				// code.
				code = -1;
				if (!TextUtils.isEmpty(data)) {
					code = JsonParse.getResponceCode(data);
				}
				Log.i("9", "id-=="+id+"ressss---"+data);
				// A page of its own; the shown list is changed only by the base, on the main thread.
				List<HotelDetailRoomModel> list = this.list;
				if (code == 100) {
					try {
						list = JsonParse.getModelListValue(HotelDetailRoomModel.class, data, "bedroomlist");
						typeList = JsonParse.getModelListValue(RoomTypeModel.class, data, "bedroomtypelist");
						// 保留“全部”，替换之前加载的类型
						if (typeList != null) {
							// Clears from index 1 to the end, so with "all" plus four old types
							// only "all" is left before the new types are added.
							models.subList(1, models.size()).clear();
						}
						models.addAll(typeList);
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("9", "issss=="+e.getMessage());
					}
				}
			return list;
	}

	@Override
	protected SimpleBaseAdapter<HotelDetailRoomModel> instanceAdapter(
			List<HotelDetailRoomModel> list) {
		return new HotelDetailRoomAdapter(context, list);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.tv_base_top_more) {
			// The menu opens only after a fetch has added at least one type beside "all".
			if (models.size() > 1) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < models.size(); i++) {
					list.add(models.get(i).getBedroom_type_name());
				}
				// 显示一级菜单
				WindowUtils.showConditionWindow(topHeaderLayout, list, 3,
						new OnPublishItemClickListener() {
							@Override
							public void onPublishItemClick(int position) {
								// position indexes models directly, because the menu labels were
								// built from models in the same order.
								type = models.get(position).getBedroom_type_id();
								pageIndex = 1;
								showProgressDialog();
								getDataListInThread();
							}
							
							@Override
							public void onHotelScreenClick(String gradeId, String priceId) {
							}
						});
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions are shifted by one: 0 only ends the refresh, list.size()+1 lies past the last
		// row and does nothing, and position p opens list.get(p-1); with 5 rooms, position 3 opens
		// the third room and position 6 is ignored.
		if (arg2 == 0) {
			listView.onRefreshComplete();
		}else if (arg2 != list.size()+1) {
			Intent intent = new Intent(context, RoomDetailActivity.class);
			intent.putExtra("name", list.get(arg2-1).getBedroom_name());
			intent.putExtra("id", list.get(arg2-1).getBedroom_id());
			startActivity(intent);
		}
	}
}
