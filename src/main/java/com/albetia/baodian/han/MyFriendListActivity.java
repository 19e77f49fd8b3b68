/*
 * Lists the user's friends page by page through the base list activity and lets a row be deleted
 * from its swipe menu. getDataList fetches and parses one page. A swipe menu tap opens a
 * confirmation dialog; on yes, deleteFriend calls the server on a worker thread and posts
 * DELETE_DATA with the code and row. The handler removes that row from list only on code 100 and
 * shows the no-data state once none remain.
 */
package com.albetia.baodian.han;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.albetia.baodian.han.adapter.FriendListAdapter;
import com.albetia.baodian.han.data.FriendDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.FriendListModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 我的好友列表
 * 
 */
public class MyFriendListActivity extends
		BaseListViewActivity<FriendListModel> {
	/**
	 * Message code for a finished delete. arg1 carries the server code and obj the row to
	 * remove.
	 */
	private static final int DELETE_DATA = 0;

	@Override
	protected void initValues() {
		super.initValues();
		topHeaderLayout.setBackgroundColor(getResources().getColor(
				R.color.info_text_color_light_blue));
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// The row is taken by position now and passed on as an object, so the handler
				// later removes that object even if positions have shifted.
				String history_id = list.get(position).getHistory_id();
				showDeleteDialog(history_id, list.get(position));
				return false;
			}
		});
	}

	@Override
	protected List<FriendListModel> getDataList(int pageindex) {
		// A missing stored user id is sent as "0" instead of an empty string.
		String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		String result = FriendDataManager.getFriendList(pageIndex, user_id);
		// Stores the response code in the inherited code field before the list is parsed.
		code = JsonParse.getResponceCode(result);
		return ModelUtils.getModelList("code", "result", FriendListModel.class,
				result, true);
	}

	@Override
	protected SimpleBaseAdapter<FriendListModel> instanceAdapter(
			List<FriendListModel> list) {
		return new FriendListAdapter(context, list);
	}

	private void deleteFriend(final String id, final FriendListModel row) {
		showProgressDialog(R.string.wait);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = FriendDataManager.deleteFriend(id);
				final int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_DATA;
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Bound to the thread that constructs the activity, so list and adapter changes happen on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {

			case DELETE_DATA:
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.delete_su);
					// remove(Object) removes the first element equal to the row passed in msg.obj.
					list.remove(msg.obj);
					adapter.notifyDataSetChanged();
					if (list.size() == 0) {
						onFirstLoadNoData(R.string.hint_no_data,
								R.drawable.loadding_no_data);
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fa);
					break;
				// 100001 and any code not listed show the connection-error text, while -1 shows
				// the general network error.
				case 100001:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				}
				break;
			}
		}
	};

	private void showDeleteDialog(final String id, final FriendListModel row) {
		// 新建dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_friend);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteFriend(id, row);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog create = builder.create();
		// Touching outside closes the dialog with no delete, like the negative button.
		create.setCanceledOnTouchOutside(true);
		create.show();
	}

}
