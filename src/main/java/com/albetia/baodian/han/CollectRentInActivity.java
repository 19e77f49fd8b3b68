/*
 * Lists the user's collected rent-in entries in a paged, pull-to-refresh list with swipe menus,
 * built on BaseListViewActivity. getDataList fetches one page with type "1" and parses it, and
 * instanceAdapter wraps the rows for display. Tapping a row opens its details with type "1". A
 * swipe-menu action asks for confirmation, deletes on a worker thread, and hands the result to
 * handler, which changes list on the UI thread. When the static is_update flag is set, onResume
 * reloads from page 1.
 */
package com.albetia.baodian.han;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.CollectRentInListAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.RentDataManager;
import com.albetia.baodian.han.model.CollectRentInModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class CollectRentInActivity extends BaseListViewActivity<CollectRentInModel> {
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
			// Resetting pageIndex to 1 makes the reload start again from the first page instead of
			// continuing the paging.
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
				// indicator; the position just past the data rows does nothing.
				if (position == 0) {
					listView.onRefreshComplete();
				} else if (position == list.size() + 1) {
				} else {
					Intent intent = new Intent(CollectRentInActivity.this, RentDetailsActivity.class);
					// Subtracting the header count maps the adapter position to a list index, so
					// with one header, position 3 reads list.get(2).
					intent.putExtra("id", list.get(position - listView.getHeaderViewsCount()).getRent_id());
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			}
		});
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The row object is passed along with its id so the handler can remove that same
				// row once the server reports success.
				final String collect_id = list.get(position).getCollect_id();
				showDeleteDialog(collect_id, list.get(position));
				return false;
			}
		});
	}
	@Override
	protected List<CollectRentInModel> getDataList(int pageindex) {
		String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		// Type "1" selects the rent-in collection. The response code goes into the inherited code
		// field before rows are parsed from the "result" key.
		String result = RentDataManager.getRentCollectList(pageindex, "1", user_id);
		Log.i("xiao", "result==" + result);
		code = JsonParse.getResponceCode(result);
		return ModelUtils.getModelList("code", "result", CollectRentInModel.class, result, true);
	}
	@Override
	protected SimpleBaseAdapter<CollectRentInModel> instanceAdapter(List<CollectRentInModel> list) {
		return new CollectRentInListAdapter(context, list);
	}
	
	private void deleteHouseRentCollect(final String id, final CollectRentInModel row) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = RentDataManager.deleteHouseRentCollect(id);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_COLLECT;
				// arg1 carries the response code and obj the row whose menu opened the dialog.
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private void showDeleteDialog(final String id, final CollectRentInModel row) {

		// Confirming starts the delete and closes the dialog. Cancelling or touching outside only
		// closes it, so list stays unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(CollectRentInActivity.this);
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
	 * thread, so the list and adapter are changed there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DELETE_COLLECT:
				int code = msg.arg1;
				switch (code) {
				// A code of -1 shows a network-error toast, 101 a delete-failed toast, and 100001
				// or any unknown code a connection error; only 100 changes the list.
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_collect_su);
					// After the row is removed, notifyDataSetChanged redraws the list, and if it
					// is now empty the no-data view replaces it.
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
