/*
 * Lists the user's collected rent-out entries in a paged, pull-to-refresh list with swipe menus,
 * built on BaseListViewActivity. getDataList fetches one page with type "0", substituting "0" for
 * a missing user id, and instanceAdapter wraps the rows. Tapping a row opens its details with type
 * "0". A swipe-menu action asks for confirmation, then deleteHouseRentCollect and handler complete
 * the removal. When the static is_update flag is set, onResume reloads from page 1.
 */
package com.albetia.baodian.han;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.CollectRentListAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.RentDataManager;
import com.albetia.baodian.han.model.CollectRentOutModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class CollectRentOutActivity extends BaseListViewActivity<CollectRentOutModel> {
	private static final int DELETE_COLLECT = 0x00;
	/**
	 * Static, so one value is shared by every instance and can be set from outside; this class
	 * only reads it, in onResume.
	 */
	public static boolean is_update = false;
	@Override
	protected void initValues() {
		super.initValues();
		topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.rent_top_bg_green));
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (is_update) {
			// Going back to page 1 makes the reload replace the list from the start rather than
			// append the next page.
			pageIndex = 1;
			getDataListInThread();
		}
	}
	@Override
	protected void initListeners() {
		
		super.initListeners();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is treated as the header row, and tapping it only ends the refresh
				// indicator; the position just past the data rows is ignored.
				if (position == 0) {
					listView.onRefreshComplete();
				} else if (position == list.size() + 1) {
				} else {
					Intent intent = new Intent(CollectRentOutActivity.this, RentDetailsActivity.class);
					// The header count is subtracted to reach the list index, so with one header,
					// position 1 opens list.get(0).
					intent.putExtra("id", list.get(position - listView.getHeaderViewsCount()).getRent_id());
					intent.putExtra("type", "0");
					startActivity(intent);
				}
			}
		});
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The row object goes along with its collect id so that, on code 100, the handler
				// removes this exact row from list.
				final String collect_id = list.get(position).getCollect_id();
				showDeleteDialog(collect_id, list.get(position));
				return false;
			}
		});
	}
	@Override
	protected List<CollectRentOutModel> getDataList(int pageindex) {
		String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		// TextUtils.isEmpty treats both null and "" as empty, so the request always carries a user
		// id, with "0" as the fallback.
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		Log.i("xiao", "pageindex==" + pageindex + "==user_id==" + user_id);
		// Type "0" selects the rent-out collection. The response code is stored in the inherited
		// code field before rows are parsed from the "result" key.
		String result = RentDataManager.getRentCollectList(pageindex, "0", user_id);
		code = JsonParse.getResponceCode(result);
		return ModelUtils.getModelList("code", "result", CollectRentOutModel.class, result, true);
	}
	@Override
	protected SimpleBaseAdapter<CollectRentOutModel> instanceAdapter(List<CollectRentOutModel> list) {
		return new CollectRentListAdapter(context, list);
	}
	
	private void deleteHouseRentCollect(final String id, final CollectRentOutModel row) {
		// Deletion runs on a worker thread. Its code and the row are posted to the handler
		// so list changes stay on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = RentDataManager.deleteHouseRentCollect(id);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_COLLECT;
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private void showDeleteDialog(final String id, final CollectRentOutModel row) {

		// Only the positive button starts the delete. The negative button and a touch outside the
		// dialog just close it, leaving list unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(CollectRentOutActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_info);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteHouseRentCollect(id, row);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog create = builder.create();
		create.setCanceledOnTouchOutside(true);
		create.show();
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the UI
	 * thread, so the worker thread never touches list or adapter itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DELETE_COLLECT:
				int code = msg.arg1;
				switch (code) {
				// A code of -1 shows a network-error toast, 101 a delete-failed toast, and 100001
				// or any unknown code a connection-error toast; these codes leave the list as it
				// was.
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				// Code 100 means deleted. The row whose menu was opened is dropped, and an empty list
				// shows the no-data view.
				case 100:
					TipUtils.showToast(context, R.string.delete_collect_su);
					list.remove(msg.obj);
					adapter.notifyDataSetChanged();
					if (list.size() == 0) {
						onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_collect_fa);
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
		};
	};
}
