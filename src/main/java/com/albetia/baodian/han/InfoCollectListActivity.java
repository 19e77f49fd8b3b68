/*
 * Lists the user's saved news items page by page through the base list activity, and tapping a row
 * opens its details. A swipe menu asks for confirmation, then deleteInfoCollect calls the server
 * on a worker thread. The handler, on the main thread, shows the outcome and removes the row from
 * the inherited list shared with the adapter. When the list becomes empty, the no-data state is
 * shown.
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

import com.albetia.baodian.han.adapter.InfoCollectListAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.InfoCollectListModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 资讯收藏页面
 *
 */
public class InfoCollectListActivity extends BaseListViewActivity<InfoCollectListModel> {
	private static final String tag = InfoCollectListActivity.class.getName();
	/**
	 * The what value that marks a delete result for the handler.
	 */
	private static final int DELETE_DATA = 0;

	@Override
	protected void initListeners() {
		super.initListeners();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 is taken as the pull-to-refresh header, and tapping it only ends the
				// refresh. Position list.size() + 1 is taken as the footer and ignored. With one
				// header and five rows, positions 1 to 5 map to rows 0 to 4.
				if (position == 0) {
					listView.onRefreshComplete();
				} else if (position != (InfoCollectListActivity.this.list.size() + 1)) {
					InfoCollectListModel model = list.get(position - listView.getHeaderViewsCount());
					// Null or empty rows open nothing.
					if (model == null || model.isEmpty()) {
						return;
					}
					Intent intent = new Intent(InfoCollectListActivity.this, InfoDeatilsActivity.class);
					intent.putExtra("model", model);
					// The detail screen receives the model along with "type" set to "2".
					intent.putExtra("type", "2");
					startActivity(intent);
				}
			}
		});

		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				Log.i("collect", "posi=====" + position + "=====" + index);
				// The row object, not its index, is passed on, so the delete later removes that
				// row even if the list has changed meanwhile.
				InfoCollectListModel infoCollectListModel = InfoCollectListActivity.this.list.get(position);
				String id = infoCollectListModel.getCollect_id();
				showDeleteDialog(id, infoCollectListModel);
				return false;
			}
		});
	}

	@Override
	protected List<InfoCollectListModel> getDataList(int pageindex) {
		// Requests the given page for the user id stored in user info.
		String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		String rejo = EncyclopediasDataManager.getInfoCollectList(pageindex, user_id);
		Log.i(tag, "result==" + rejo);
		// The response code goes into the inherited code field; the rows are parsed from "result".
		code = JsonParse.getResponceCode(rejo);
		return ModelUtils.getModelList("code", "result", InfoCollectListModel.class, rejo, true);
	}

	@Override
	protected SimpleBaseAdapter<InfoCollectListModel> instanceAdapter(List<InfoCollectListModel> list) {
		return new InfoCollectListAdapter(context, list);
	}

	/**
	 * The delete call runs off the main thread. The result code and the row travel in arg1 and
	 * obj so the handler can update the list on the main thread.
	 */
	private void deleteInfoCollect(final String collect_id, final InfoCollectListModel row) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String rejo = EncyclopediasDataManager.deleteInfoCollect(collect_id);
				int code = JsonParse.getResponceCode(rejo);
				// obtainMessage returns a Message whose target is already this handler.
				Message msg = handler.obtainMessage();
				msg.what = DELETE_DATA;
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);

			}
		}).start();

	}

	/**
	 * This field is set up while the activity is constructed, so the handler is bound to the main
	 * thread and can safely touch the list and views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case DELETE_DATA:
					int code = msg.arg1;
					switch (code) {
						// -1 shows a network error and 101 a failed delete; 100001 and any other
						// unlisted code show the connection error.
						case -1:
							TipUtils.showToast(context, R.string.net_error);
							break;
						case 100:
							TipUtils.showToast(context, R.string.delete_collect_su);
							// obj is the row captured when the dialog opened; it is removed
							// wherever it now stands.
							InfoCollectListModel modle = (InfoCollectListModel) msg.obj;
							InfoCollectListActivity.this.list.remove(modle);
							Log.i("collect", "modle===" + modle.getInformation_title());
							// The adapter is set again and then notified, so the list view redraws
							// without the removed row.
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							if (InfoCollectListActivity.this.list.size() == 0) {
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
		}

	};

	/**
	 * The delete runs only on the positive button. The negative button and a touch outside the
	 * dialog close it and keep the row.
	 */
	private void showDeleteDialog(final String id, final InfoCollectListModel row) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_info);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteInfoCollect(id, row);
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
}
