/*
 * Shows a paged list of rental listings from RentDataManager, in one of two top-bar setups chosen
 * by the "type" extra. When type is "0", the bar holds a condition button and rows can be deleted
 * by long-press; otherwise it holds a publish button plus an added condition button. Each fetch
 * runs on a worker thread and posts GET_DATA_LIST to the handler. The handler drops stale answers,
 * then replaces the list for page 1 or appends later pages. The distance radio buttons, the
 * condition window, pull-to-refresh and the is_updata flag all reset pageIndex to 1 and refetch.
 * Scrolling to the bottom after a full page of 20 asks for the next page, and deletes go from a
 * confirmation dialog to a worker thread to DELETE_DATA.
 */
package com.albetia.baodian.han;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.RentOutListAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.RentDataManager;
import com.albetia.baodian.han.imp.OnPublishItemClickListener;
import com.albetia.baodian.han.model.RentMainOutModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.utils.WindowUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的出租页面和租房列表页
 */
public class RentOutListActivity extends BaseDataActivity implements
		AbsListView.OnScrollListener, RefreshListView.OnRefreshListener,
		View.OnClickListener {

	/**
	 * Has a pull-to-refresh header, so list positions are offset by getHeaderViewsCount() when
	 * mapped to rows.
	 */
	protected RefreshListView listView;
	private RadioGroup radioGroup;
	private View footerView;
	/**
	 * Rows currently shown and the adapter's backing list; rebuilt on each page-1 answer and
	 * appended to for later pages.
	 */
	protected List<RentMainOutModel> list;
	private RentOutListAdapter adapter;
	/**
	 * Paging state: pageIndex is the page requested next (1-based), and pageCount is the size of
	 * the last page fetched, 0 while a page is asked for. A page of exactly 20 is taken to mean
	 * more may follow.
	 */
	private int pageIndex = 1;
	private int pageCount = 0;
	/**
	 * Index just past the last visible data row, set in onScroll; it equals adapter.getCount()
	 * once the bottom row is on screen.
	 */
	private int visibleCount = 0;
	/**
	 * Page carried by the latest accepted GET_DATA_LIST answer.
	 */
	private List<RentMainOutModel> tempList;
	/** Number of the latest list request; an answer to an older one is dropped. */
	private int request = 0;

	/**
	 * Message what codes handled by handler below.
	 */
	protected static final int GET_DATA_LIST = 0;
	protected static final int DELETE_DATA = 1;

	/**
	 * Static flag other screens can set; the next onResume then reloads page 1 and clears it.
	 */
	public static boolean is_updata = false;

	/**
	 * Condition filter sent with each request; "2" matches position 0 of the condition window.
	 */
	private String entire_state = "2";

	/**
	 * From the "id" extra, falling back to "0" when missing or empty.
	 */
	private String user_id = "0";

	/**
	 * Latitude and longitude sent with each request; both stay "0" for the all-distance choice or
	 * when no stored location exists.
	 */
	private String la = "0";

	private String lo = "0";

	private String type = "";

	/**
	 * True until the first onResume, which does the initial load.
	 */
	private boolean is_first = true;

	@Override
	protected void initView() {
		// The top bar spans the full screen width at the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_rent_list_listview,
				null);
		listView = (RefreshListView) getView(view, R.id.listview);
		radioGroup = (RadioGroup) getView(view, R.id.rg_rent_distance);
		footerView = View.inflate(context, R.layout.item_footer, null);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setBackgroundResource(R.color.rent_top_bg_green);
		titleBaseTextView.setText(R.string.rent_out);
		// The caller must supply the "type" extra, since equals is called on it directly.
		type = getIntent().getStringExtra("type");
		if (type.equals("0")) {
			moreBaseTextView
					.setBackgroundResource(R.drawable.selector_tv_rent_condition);
		} else {
			moreBaseTextView.setBackgroundResource(R.drawable.rent_piblish);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(DensityUtils.dip2px(context, 5), 0,
					DensityUtils.dip2px(context, 10), 0);
			// The extra condition view is tagged "condition", so onClick routes it to
			// showConditionWindow before checking ids.
			TextView conditionTextView = new TextView(context);
			conditionTextView.setLayoutParams(lp);
			conditionTextView.setTag("condition");
			conditionTextView.setOnClickListener(this);
			conditionTextView
					.setBackgroundResource(R.drawable.selector_tv_rent_condition);
			moreBaseLayout.addView(conditionTextView);
		}
		user_id = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
	}

	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the refresh header and list.size() + 1 the footer; any other
				// position maps to a row by subtracting the header count, e.g. with one header,
				// position 3 opens list.get(2).
				if (position == 0) {
					listView.onRefreshComplete();
				} else if (position != list.size() + 1) {
					Intent intent = new Intent(RentOutListActivity.this,
							RentDetailsActivity.class);
					intent.putExtra("id", list.get(position
							- listView.getHeaderViewsCount()).getRent_id());
					intent.putExtra("type", "0");
					startActivity(intent);
				}
			}
		});
		// Long-press delete is wired only for type "0".
		if (type.equals("0")) {
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					int posi = position - listView.getHeaderViewsCount();
					// The pull-to-refresh header and the footer hold no rental to delete.
					if (posi < 0 || posi >= list.size()) {
						return false;
					}
					showDeleteDialog(list.get(posi).getRent_id(), list.get(posi));
					return true;
				}
			});
		}
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Changing the distance filter reloads page 1 with the current entire_state.
						pageIndex = 1;
						switch (checkedId) {
						case R.id.rb_rent_list_all:
							la = "0";
							lo = "0";

							showProgressDialog();
							getRentList();
							break;
						case R.id.rb_rent_list_near:
							// Near mode sends the coordinates stored by UserInfoUtils.
							la = UserInfoUtils.getUserInfo(context, "la");
							if (TextUtils.isEmpty(la)) {
								la = "0";
							}

							lo = UserInfoUtils.getUserInfo(context, "lo");
							if (TextUtils.isEmpty(lo)) {
								lo = "0";
							}

							showProgressDialog();
							getRentList();
							break;
						default:
							break;
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the added condition view carries a tag; untagged views are handled by id.
		if (v.getTag() != null) {
			if (v.getTag().equals("condition")) {
				showConditionWindow();
			}
		} else {
			switch (v.getId()) {
			case R.id.tv_base_top_more:
				if (type.equals("0")) {
					showConditionWindow();
				} else {
					// Publishing needs a logged-in user whose is_audit is "1"; an unaudited user
					// gets a toast, and a logged-out user is sent to LoginActivity.
					if (UserInfoUtils.isLogin(context)) {
						if (UserInfoUtils.getUserInfo(context, "is_audit")
								.equals("1")) {
							Intent intent = new Intent(this,
									RentPublishActivity.class);
							intent.putExtra("type", "0");
							startActivity(intent);
						} else {
							TipUtils.showToast(context, R.string.audit_yet);
						}
					} else {
						Intent intent = new Intent(context,
								LoginActivity.class);
						startActivity(intent);
					}
				}
				break;
			}
		}
	}

	private void showConditionWindow() {
		List<String> conditionList = new ArrayList<String>();
		conditionList = Arrays.asList(getResources().getStringArray(
				R.array.rent_condition_list));
		WindowUtils.showConditionWindow(topBaseLayout, conditionList, 1,
				new OnPublishItemClickListener() {

					@Override
					public void onHotelScreenClick(String beds,
							String breakfasts) {
					}

					@Override
					public void onPublishItemClick(int position) {
						// Window positions map to entire_state as 0 → "2", 1 → "0", 2 → "1", each
						// reloaded from page 1.
						pageIndex = 1;
						switch (position) {
						case 0:
							entire_state = "2";
							getRentList();
							break;
						case 1:
							entire_state = "0";
							getRentList();
							break;
						case 2:
							entire_state = "1";
							getRentList();
							break;
						}
					}
				});
	}

	/**
	 * 删除租房的长按
	 */
	private void showDeleteDialog(final String id, final RentMainOutModel row) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_rent_info);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete result arrives later through the DELETE_DATA message.
						deleteRentHouse(id, row);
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
		create.setCanceledOnTouchOutside(true);
		create.show();
	}

	/**
	 * Runs the request off the UI thread. The response code goes in arg1 and the row in obj,
	 * for the handler to apply on the UI thread.
	 */
	private void deleteRentHouse(final String id, final RentMainOutModel row) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = RentDataManager.deleteRentHouse(id);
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
	protected void onResume() {
		super.onResume();
		// Later resumes reload only when is_updata was set, so returning from a details screen
		// keeps the scroll position and loaded pages.
		if (is_first) {
			getRentList();
			is_first = false;
		} else if (is_updata) {
			pageIndex = 1;
			getRentList();
			is_updata = false;
		}
	}

	/**
	 * 获取租房列表
	 */
	private void getRentList() {
		// The page goes to the handler in the GET_DATA_LIST message, with the request's number.
		final int asked = ++request;
		// No next page is asked for until this answer comes.
		pageCount = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageIndex and the filters are read when the worker runs, not when getRentList is
				// called.
				String result = RentDataManager.getRentList(pageIndex, user_id,
						entire_state, "0", la, lo);

				// The request number travels in arg1 so the handler can match it against request.
				handler.obtainMessage(GET_DATA_LIST, asked, 0, ModelUtils.getModelList("code", "result",
						RentMainOutModel.class, result, true)).sendToTarget();
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, stale ones included.
			dismissProgressDialog();
			switch (msg.what) {
			case GET_DATA_LIST:
				// Only the latest request's answer is shown. A null tempList means the request or
				// parse failed; an empty one means no rows.
				if (msg.arg1 != request) {
					break;
				}
				tempList = (List<RentMainOutModel>) msg.obj;
				// Setting pageCount from the page size re-enables paging only when exactly 20 rows
				// arrived.
				pageCount = tempList == null ? 0 : tempList.size();
				listView.onRefreshComplete();
				if (pageCount != 20 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					onFirstLoadDataFailed();
					break;
				}
				if (tempList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData(R.string.hint_no_data,
								R.drawable.loadding_no_data);
					} else {
						showToast(R.string.no_more_data);
					}
					break;
				}
				onFirstLoadSuccess();
				// Page 1 gets a new list and adapter so rows from an earlier filter vanish; later
				// pages append and notify the adapter.
				if (pageIndex == 1) {
					list = new ArrayList<RentMainOutModel>();
					list.addAll(tempList);
					adapter = new RentOutListAdapter(context, list);
					listView.setAdapter(adapter);
				} else {
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;
			case DELETE_DATA:
				// Code 100 is success, -1 a network error, 101 a failed delete; 100001 and any
				// other code show the connection-error toast.
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.delete_su);
					// Removes the row captured at long-press (List.remove uses equals), so a
					// reload in between doesn't shift which row goes.
					list.remove(msg.obj);
					if (list == null) {
						onFirstLoadDataFailed();
						break;
					}
					// Deleting the last row switches the screen to the no-data state.
					if (list.size() == 0) {
						onFirstLoadNoData(R.string.hint_no_data,
								R.drawable.loadding_no_data);
						break;
					}
					adapter.notifyDataSetChanged();
					break;
				case 100001:
					TipUtils.showToast(context, R.string.net_contect_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fa);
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

	@Override
	protected void onLoad() {
		super.onLoad();
		// Refetches with the current pageIndex and filters.
		getRentList();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getRentList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only when the last page was full, the bottom row is visible
		// and scrolling has stopped. Because getRentList zeroes pageCount, no second request
		// follows until the answer comes. Example: 40 rows shown with all visible up to the last,
		// so pageIndex goes from 2 to 3.
		if (pageCount == 20 && adapter.getCount() == visibleCount
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getRentList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Example: firstVisibleItem 31, 10 visible, one header, no footer gives 31 + 10 - 1 = 40,
		// matching an adapter of 40 rows.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

}
