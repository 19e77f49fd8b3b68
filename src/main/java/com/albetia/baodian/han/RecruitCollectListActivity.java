/*
 * Lists the user's saved recruitment entries page by page, opens an entry's details on tap, and
 * deletes a saved entry from its swipe menu. The base class fetches pages through getDataList and
 * builds the adapter through instanceAdapter, sharing the list and listView fields with this
 * class. A delete runs in order: menu click, confirm dialog, deleteCollectRecruit on a worker
 * thread, then handler on the main thread, which shows a toast and on success drops the row from
 * list.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.RecruitCollectListAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.WorkDataManager;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.model.WorkDetailsModel;
import com.albetia.baodian.han.utils.DialogUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class RecruitCollectListActivity extends BaseListViewActivity<WorkDetailsModel> implements AdapterView.OnItemClickListener {
	/**
	 * The only message type handler reacts to; other what values pass through with just the
	 * progress dialog dismissed.
	 */
	private static final int DELETE_RECRUIT_COLLECT = 0x002;
	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity, the
	 * main thread, which lets handleMessage touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before any code check, so the dialog opened in deleteCollectRecruit closes
			// on success, failure and network error alike.
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case DELETE_RECRUIT_COLLECT:
				switch (msg.arg1) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_su);
					// obj holds the row whose menu was opened. It is removed wherever it now
					// stands, and a new adapter is set so the list redraws.
					list.remove(msg.obj);
					RecruitCollectListAdapter adapter = new RecruitCollectListAdapter(context, list);
					listView.setAdapter(adapter);
					break;
				// Any code other than -1 or 100 counts as a failed delete, and the list is left
				// unchanged.
				default:
					TipUtils.showToast(context, R.string.delete_fa);
					break;
				}
				break;
			}
		};
	};

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.work);
		topHeaderLayout.setBackgroundResource(R.color.work_textcolor);
		super.initValues();
	}

	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(this);
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The row object is captured now, so the confirm callback deletes this entry by
				// identity. Here position is used directly as a data index, unlike onItemClick,
				// which subtracts the header.
				final WorkDetailsModel row = list.get(position);
				DialogUtils.showOptionDialog(context, getString(R.string.quit_del_info), new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						deleteCollectRecruit(row);
					}
				}, new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
				return false;
			}
		});
	}

	@Override
	protected List<WorkDetailsModel> getDataList(int pageindex) {
		// The user id is read again for every page, so each request uses the currently stored id.
		String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		String result = WorkDataManager.recruitCollectList(user_id, pageindex);
		code = JsonParse.getResponceCode(result);
		// Returns the parsed page, which the base adds to its list, and leaves the response code
		// in code.
		List<WorkDetailsModel> list = ModelUtils.getModelList("code", "result", WorkDetailsModel.class, result, true);
		return list;
	}

	@Override
	protected SimpleBaseAdapter<WorkDetailsModel> instanceAdapter(List<WorkDetailsModel> list) {
		return new RecruitCollectListAdapter(context, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the refresh header and list.size() + 1 the load-more footer; they open nothing.
		if (position == 0 || position == list.size() + 1) {
			return;
		}
		Intent intent = new Intent(context, WorkDetailsActivity.class);
		// Subtracting 1 skips the header: a tap at position 3 opens list.get(2).
		intent.putExtra("recruit_id", list.get(position - 1).getRecruit_id());
		intent.putExtra("full_state", "-1");
		startActivity(intent);
	}

	private void deleteCollectRecruit(final WorkDetailsModel row) {
		// Shown on the main thread before the worker starts, and closed by handler when the reply
		// arrives.
		TipUtils.showProgressDialog(context, R.string.cancel_collect);
		new Thread(new Runnable() {
			public void run() {
				// Runs on a worker thread. The response code and row reach the main thread only
				// through handler.
				String result = WorkDataManager.deleteCollectRecruit(row.getCollect_id());
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_RECRUIT_COLLECT;
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
