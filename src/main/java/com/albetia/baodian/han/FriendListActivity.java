/*
 * Shows the user's friend posts as a paged list and deletes one after a long press and a confirm.
 * Each server call runs on a new thread and posts its result to handler, which updates list and
 * the adapter on the handler's thread. getFriendList stamps each call with a request number, and
 * handler drops any answer that is not the latest. A page of exactly 20 rows lets
 * onScrollStateChanged ask for the next page once the last row is on screen, while pull-to-refresh
 * resets page to 1 and rebuilds the list.
 */
package com.albetia.baodian.han;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.albetia.baodian.han.adapter.FriendListAdapter;
import com.albetia.baodian.han.data.FriendDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.FriendListModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @类描述：我的朋友列表
 */
public class FriendListActivity extends BaseDataActivity implements AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {

	/** 获取朋友列表 */
	protected static final int GET_DATA_LIST = 0;
	/** 删除单个朋友 */
	protected static final int DELETE_DATA = 1;

	/**
	 * Removed from the list whenever a page comes back with other than 20 rows.
	 */
	private View footerView;

	private static final String tag = FriendListActivity.class.getName();

	/** 当前页数据条数 */
	private int pageCount = 0;
	/**
	 * Count of data rows up to the last visible one, kept by onScroll and compared with the
	 * adapter's count to decide when to load more.
	 */
	private int visibleCount = 0;

	/**
	 * Sent with every list request; "0" when no user id is stored.
	 */
	private String user_id ="";

	protected RefreshListView listView;

	/**
	 * Rows on screen, shared with the adapter; replaced on page 1, appended to on later pages, and
	 * null until a first non-empty page arrives.
	 */
	protected List<FriendListModel> list;
	/**
	 * Last page handed over by handler; null means the request failed.
	 */
	private List<FriendListModel> temp;

	private FriendListAdapter adapter;

	/**
	 * Page number sent to the server: 1 after a refresh, raised by one for each next-page request.
	 */
	private int page = 1;
	/** Number of the latest list request; an answer to an older one is dropped. */
	private int request = 0;

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(
				new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View layout = View.inflate(context, R.layout.fragment_friend_list, null);

		listView = (RefreshListView) getView(layout, R.id.rlv_friend);
		footerView = View.inflate(context, R.layout.item_footer, null);
		addViewToContainer(layout);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setBackgroundResource(R.color.info_text_color_light_blue);
		titleBaseTextView.setText(R.string.main_bottom_friend);
		user_id =UserInfoUtils.getUserInfo(this.context,"user_id");
		if(TextUtils.isEmpty(user_id)){
			user_id ="0";
		}
		getFriendList();
	}

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				 // Turns the adapter-view position into a row index, e.g. with one header and no
				 // footer, position 3 gives row 2.
				 int posi  = position - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
				// The pull-to-refresh header holds no post to delete.
				if (posi < 0 || posi >= list.size()) {
					return false;
				}
				// Passes both the server id and the row itself, so after a success the handler can
				// remove that very row.
				showDeleteDialog(list.get(posi).getHistory_id(), list.get(posi));
				return true;
			}
		});
	}

	/**
	 * 显示删除朋友提示框
	 */
	private void showDeleteDialog(final String id, final FriendListModel row) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_friend);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button starts the delete; the negative button and a touch
				// outside just close the dialog.
				deleteFriend(id,row);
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
	 * 获取朋友列表
	 */
	private void getFriendList() {
		// Raised before the thread starts, so a refresh made while a next page is loading makes
		// that page's answer stale; e.g. page 2 sent as request 2, refresh sent as 3, and the
		// answer tagged 2 is dropped.
		final int asked = ++request;
		// No next page is asked for until this answer comes.
		pageCount = 0;
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Blocking call; page and user_id are read from the fields when the thread runs.
				String result = FriendDataManager.getFriendList(page,user_id);

				Log.i("dev_a", "result==" + result);
				// The parsed list goes in obj and the request number in arg1 for the staleness
				// check in handler.
				handler.obtainMessage(GET_DATA_LIST, asked, 0, ModelUtils.getModelList("code", "result", FriendListModel.class, result, true)).sendToTarget();
			}
		}).start();

	}


	/**
	 *
	 * 删除单个朋友
	 */

	private void deleteFriend(final String id,final FriendListModel row) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = FriendDataManager.deleteFriend(id);
				// The response code goes in arg1 and the row in obj, so the handler removes
				// the same row that was long-pressed.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_DATA;
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);
			}
		}).start();

	}

	@Override
	public void onRefresh() {
		// With page back at 1, the handler builds a new list and adapter instead of appending.
		page = 1;
		getFriendList();
	}

	/**
	 * Bound to the looper of the thread that builds the activity, so list and view changes from
	 * both worker threads happen there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DATA_LIST:// 获取列表后刷新
				// Only the latest request's answer is shown; a refresh drops a next page still
				// on its way.
				if (msg.arg1 != request) {
					break;
				}
				temp = (List<FriendListModel>) msg.obj;
				// Sets the page size that onScrollStateChanged checks; 0 for a failed or empty
				// page stops further paging.
				pageCount = temp == null ? 0 : temp.size();
				listView.onRefreshComplete();// 更新完成
				// 如果数据量不等于20条，隐藏footer布局
				if (pageCount != 20) {
					// Guarded so the footer is only removed when one is attached.
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
				}
				if (temp == null) {
					onFirstLoadDataFailed();// 数据加载失败
				} else {
					if (temp.size() == 0) {
						// An empty first page shows the no-data screen; an empty later page only
						// shows a toast and keeps the rows already loaded.
						if (page == 1) {
							onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);// 没有数据
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						onFirstLoadSuccess();// 数据加载成功
						if (page == 1) {
							// A fresh list and adapter drop every row of earlier pages.
							list = new ArrayList<FriendListModel>();
							list.addAll(temp);
							adapter = new FriendListAdapter(context, list);
							listView.setAdapter(adapter);
						} else {
							list.addAll(temp);
							adapter.notifyDataSetChanged();
						}
					}
				}
			break;
			case DELETE_DATA://删除朋友
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.delete_su);
					// Removes the row sent through msg.obj, found by equals; the first equal row
					// goes.
					list.remove(msg.obj);
					adapter.notifyDataSetChanged();
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fa);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100001://无网络连接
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


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LoggerUtils.i(tag, "onScrollStateChanged pagecount===" + pageCount);
		LoggerUtils.i(tag, "onScrollStateChanged visibleCount===" + visibleCount);
		// Loads more only when the last page was full, the last data row is visible and scrolling
		// has stopped; e.g. 20 rows with one header, first visible 13 and 8 visible gives 13 + 8 -
		// 1 = 20, equal to the count, so page becomes 2.
		if (pageCount == 20 && adapter.getCount() == visibleCount && AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {// 如果pagecount=20，就可以申请下一页数据
			page++;
			getFriendList();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Header and footer views are taken off so the value counts data rows only.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();

	}
}
