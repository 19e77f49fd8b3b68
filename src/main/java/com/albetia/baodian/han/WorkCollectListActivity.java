/*
 * Lists the user's collected info entries page by page through the base list activity, opens an
 * entry's details on tap and deletes it on long press after a confirmation. getDataList reads the
 * user id from stored user info and asks the server for one page. It keeps the response code in
 * the inherited code field and parses the "result" array into models. A delete passes from the
 * long press through showDeleteDialog to deleteInfoCollect on a worker thread, and then to the
 * handler on the main thread, which changes the shared list and the adapter.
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
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class WorkCollectListActivity extends BaseListViewActivity<InfoCollectListModel> {

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the pull-to-refresh header, so tapping it only ends the refresh
				// state, and position list.size() + 1 is the footer, which holds no entry.
				if (position == 0) {
					listView.onRefreshComplete();
				}else if (position == list.size() + 1) {
					return;
				}else {
					// The footer comes after the rows, so only the header shifts them: position 1
					// reads entry 0.
					InfoCollectListModel model = list.get(position - listView.getHeaderViewsCount());
					if (model == null || model.isEmpty()) {
						return;
					}
					Intent intent = new Intent(WorkCollectListActivity.this, InfoDeatilsActivity.class);
					intent.putExtra("model", model);
					intent.putExtra("type", "2");
					startActivity(intent);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The header and the footer hold no entry to delete.
				if (position == 0 || position == list.size() + 1) {
					return false;
				}
				InfoCollectListModel infoCollectListModel = list.get(position - listView.getHeaderViewsCount());
				String collect_id = infoCollectListModel.getCollect_id();
				// The row is taken at long-press time and travels to the handler, which removes it
				// wherever it then stands.
				showDeleteDialog(collect_id, infoCollectListModel);
				// Consumed, so the release does not also open the details behind the dialog.
				return true;
			}
		});
	}
	
	private static final String tag = WorkCollectListActivity.class.getName();
	
	@Override
	protected List<InfoCollectListModel> getDataList(int page) {
		String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		String result = EncyclopediasDataManager.getInfoCollectList(page, user_id);
		Log.i(tag, "result==" + result);
		// The code is stored before parsing; the models come only from the "result" member, and
		// the status is read from "code".
		code = JsonParse.getResponceCode(result);
		return ModelUtils.getModelList("code", "result", InfoCollectListModel.class, result, true);
	}

	@Override
	protected SimpleBaseAdapter<InfoCollectListModel> instanceAdapter(List<InfoCollectListModel> list) {
		return new InfoCollectListAdapter(context, list);
	}
	private static final int DELETE_DATA = 0;
	/**
	 * Built while the activity is constructed, so it runs on that thread and may touch the list,
	 * the adapter and the page state.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DELETE_DATA:
				// arg1 is the server code; obj is the row captured at long press.
				int code = msg.arg1;
				switch (code) {
				// After the removal the page state follows the remaining count: an emptied list
				// shows the no-data hint and picture, and any rows left keep the loaded content
				// showing.
				case 100:
					TipUtils.showToast(context, R.string.delete_su);
					list.remove(msg.obj);
					adapter.notifyDataSetChanged();
					if (list == null) {
						onFirstLoadDataFailed();
					}else if (list.size() == 0) {
						onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);
					}else {
						onFirstLoadSuccess();
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fa);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				// This code and any code not listed show the same connection-error toast.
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
	 * The server call runs off the main thread, and the result code and the captured row go back
	 * in a single DELETE_DATA message.
	 */
	private void deleteInfoCollect(final String id , final InfoCollectListModel row) {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = EncyclopediasDataManager.deleteInfoCollect(id);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_DATA;
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Only the positive button starts the delete; the negative button and a touch outside both
	 * close the dialog and change nothing.
	 */
	private void showDeleteDialog(final String id , final InfoCollectListModel row){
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
		
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

}
