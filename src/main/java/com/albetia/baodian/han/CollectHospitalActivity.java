/*
 * Lists the user's collected hospitals page by page through BaseListViewActivity. A tapped row
 * opens its detail page in InfoWebActivity. A swipe-menu action asks for confirmation, then
 * deletes that collection on a worker thread. The result code and row come back through handler,
 * which edits the list on the UI thread.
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

import com.albetia.baodian.han.adapter.PlasticHospitalAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.PlasticHospitalModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class CollectHospitalActivity extends BaseListViewActivity<PlasticHospitalModel> {
	private static final String tag = CollectHospitalActivity.class.getName();
	/**
	 * The message what value for a finished delete request.
	 */
	private static final int DELETE_DATA = 0;

	@Override
	protected void initValues() {
		super.initValues();
		// Runs after the base initValues, so this color is applied over whatever the base sets on
		// the header.
		topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.plastic_top));
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view has a header row, so position p maps to list.get(p - 1). With 3
				// rows, positions 1 to 3 are rows and 4 is the footer, which is ignored.
				if (position == 0) {
					listView.onRefreshComplete();
				} else if (position == list.size() + 1) {
					return;
				} else {
					Intent intent = new Intent(context, InfoWebActivity.class);
					intent.putExtra("name", list.get(position - 1).getHospital_name());
					// Sends the color resource id, not a resolved color, as the web page's header
					// background.
					intent.putExtra("bg", R.color.plastic_top);
					intent.putExtra("url", list.get(position - 1).getHospital_detail());
					startActivity(intent);
				}

			}

		});
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Here the menu position is used as the list index as given, with no header
				// offset.
				String collectId = list.get(position).getCollect_id();
				showDeleteDialog(collectId, list.get(position));
				return false;
			}
		});
	}

	@Override
	protected List<PlasticHospitalModel> getDataList(int pageIndex) {
		// The page index is sent as a decimal string with the stored user_id.
		String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		String data = EncyclopediasDataManager.getHospitalCollectList(user_id, pageIndex + "");
		Log.i("9", "result==" + data);
		// The response code goes into the inherited code field before the rows are parsed.
		code = JsonParse.getResponceCode(data);
		// Parses the response and maps it to PlasticHospitalModel rows using the "code" and
		// "result" keys.
		return ModelUtils.getModelList("code", "result", PlasticHospitalModel.class, data, true);
	}

	@Override
	protected SimpleBaseAdapter<PlasticHospitalModel> instanceAdapter(List<PlasticHospitalModel> list) {
		return new PlasticHospitalAdapter(context, list);
	}

	/**
	 * The delete request runs off the UI thread. Its result goes back through the handler with the
	 * code in arg1 and the row in obj.
	 */
	private void deleteInfoCollect(final String collect_id, final PlasticHospitalModel row) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = EncyclopediasDataManager.deleteHospital(collect_id);
				int code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_DATA;
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Only the positive button starts the delete. The negative button, or a touch outside the
	 * dialog, just closes it.
	 */
	private void showDeleteDialog(final String id, final PlasticHospitalModel row) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_info);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 删除该收藏并更新；
				deleteInfoCollect(id, row);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Built with no looper argument during activity construction, so messages are handled on the
	 * main thread, where list and adapter may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DELETE_DATA:
				int code = msg.arg1;
				switch (code) {
				// 100 means deleted. The toast comes first, then the row is dropped and the
				// inherited adapter is refreshed.
				case 100:
					TipUtils.showToast(context, R.string.delete_su);
					// The row whose menu was opened is removed, wherever it now stands; a row that a
					// refresh has replaced is no longer in the list.
					list.remove(msg.obj);
					adapter.notifyDataSetChanged();
					// Removing the last row switches the screen to the no-data state.
					if (list.size() == 0) {
						onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fa);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				// 100001 and any unlisted code show the same connection error message.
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
