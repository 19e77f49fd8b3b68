/*
 * Shows the logged-in user's collected hotels page by page and opens a tapped hotel's detail
 * screen. A swipe-menu action deletes a collection entry after a confirmation dialog. The delete
 * request runs on a worker thread and posts its response code and row to the handler. The handler
 * removes that row from the shared list and refreshes the adapter on the UI thread. When the last
 * row is gone, the handler switches to the no-data view.
 */
package com.albetia.baodian.han;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.HotelCollectListAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.HotelCollectListModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 酒店收藏列表
 */
@SuppressLint("HandlerLeak")
public class HotelCollectListActivity extends BaseListViewActivity<HotelCollectListModel> {

	private static final String tag = HotelCollectListActivity.class.getName();
	/**
	 * 删除功能标记
	 */
	private static final int DELETE_DATA = 0x00;

	/**
	 * Kept from instanceAdapter so the handler can refresh the view after a row is removed
	 * locally.
	 */
	private HotelCollectListAdapter adapter;

	/**
	 * Sent as the coordinates in every list request; nothing here changes them from "0".
	 */
	private String lat = "0", lng = "0";

	@Override
	protected void initListeners() {
		super.initListeners();
		// 设置点击监听-- -头布局的时候最前面的一个index从0开始
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					listView.onRefreshComplete();
				} else if (position == list.size() + 1) {
					// 加载下一页
				} else {
					// 通过点击的item条目的position拿到列表的索引值
					HotelCollectListModel model = list.get(position - listView.getHeaderViewsCount());
					if (model == null || model.isEmpty()) {
						return;
					}
					// 点击进入详情
					Intent intent = new Intent(context, HotelDetailActivity.class);
					intent.putExtra("id", model.getHotel_id());
					intent.putExtra("collect", true);
					startActivity(intent);
				}
			}
		});
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The menu callback's position is used as the list index directly, and the row there
				// is later removed in the handler.
				String collet_id = list.get(position).getCollect_id();

				// 弹出对话框
				showDeleteDialog(collet_id, list.get(position));
				// The row is not removed here; it leaves the list only when the handler gets a 100
				// response for it.
				return false;
			}
		});
	}

	@Override
	protected List<HotelCollectListModel> getDataList(int pageindex) {
		String userId = UserInfoUtils.getUserInfo(context, "user_id");
		// The page number is sent as a string, with the user id read from the stored user info on
		// each load.
		String result = EncyclopediasDataManager.getHotelCollectList(lat, lng, userId, pageindex + "");
		code=JsonParse.getResponceCode(result);
		return ModelUtils.getModelList("code", "result", HotelCollectListModel.class, result, true);
	}

	@Override
	protected SimpleBaseAdapter<HotelCollectListModel> instanceAdapter(List<HotelCollectListModel> list) {
		adapter = new HotelCollectListAdapter(context, list);
		return adapter;
	}

	/**
	 * 删除收藏
	 */
	private void deleteInfoCollect(final String collet_id, final HotelCollectListModel row) {
		// The network call runs off the UI thread; the handler does all the view updates.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = EncyclopediasDataManager.deleteHotelCollect(collet_id);

				// The parsed code travels in arg1 and the row in obj, so the handler
				// removes the same row it was asked to delete.
				int code = JsonParse.getResponceCode(result);

				Message msg = handler.obtainMessage();
				msg.what = DELETE_DATA;
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);

			}
		}).start();
	}

	private void showDeleteDialog(final String collect_id, final HotelCollectListModel row) {
		// 弹出对话框确认
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_info);
		// Only the positive button starts the delete; the negative button and a touch outside just
		// close the dialog.
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteInfoCollect(collect_id, row);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case DELETE_DATA:
				int code = msg.arg1;
				// -1 means no network, 100 means removed and 101 means the server refused. 100001
				// and any other code show the connection-error tip.
				switch (code) {
				case -1:
					// 无网络
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_su);
					// The row is removed locally without reloading. Emptying the list
					// switches to the no-data view.
					list.remove(msg.obj);
					// 移除了就更新一下
					adapter.notifyDataSetChanged();
					if (list.size() == 0) {
						onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);
					}

					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fa);
					break;
				case 100001:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;

				default:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

}
