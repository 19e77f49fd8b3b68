/*
 * Shows a paged, pull-to-refresh list of rent entries, filtered by user id, an entire_state choice
 * and an optional location. Every load goes through getRentList, which fetches one page on a
 * worker thread and posts it with its request number to the main-thread handler. The handler drops
 * stale answers, replaces the list on page 1 and appends later pages. pageIndex, pageCount,
 * visibleCount and request tie scrolling to loading: the next page is asked for only after a full
 * page of 20 with the last row in view. Type "0" adds delete by long press, whose result the
 * handler also shows.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.RentInListAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.RentDataManager;
import com.albetia.baodian.han.imp.OnPublishItemClickListener;
import com.albetia.baodian.han.model.RentMainInModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.utils.WindowUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RentInListActivity extends BaseDataActivity implements
		AbsListView.OnScrollListener, RefreshListView.OnRefreshListener,View.OnClickListener {

	/**
	 * Read in onResume: while set, a later resume reloads from page 1 once and clears it. Being
	 * static, it is shared by every instance of this screen.
	 */
	public static boolean is_updata = false;
	/**
	 * Message codes for the handler, one for list pages and one for delete results.
	 */
	protected static final int GET_DATA_LIST = 0;
	protected static final int DELETE_DATA = 1;
	protected RefreshListView listView;
	protected List<RentMainInModel> list;

	/**
	 * pageCount is the size of the last fetched page, 0 while a page is asked for; 20 means a full
	 * page, so another may exist.
	 * visibleCount is one past the last visible data row.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	/**
	 * The handler removes it whenever the last page held fewer than 20 rows.
	 */
	private View footerView;
	private RentInListAdapter adapter;
	/**
	 * Last page handed over by the handler; null is treated as a failed load.
	 */
	private List<RentMainInModel> tempList;
	/** Number of the latest list request; an answer to an older one is dropped. */
	private int request = 0;
	private RadioGroup radioGroup;
	/**
	 * Filter sent with each list request; the condition popup maps its choices 0, 1 and 2 to "2",
	 * "0" and "1", and "2" is the start value.
	 */
	private String entire_state = "2";//整租状态
	/**
	 * Sent with each list request; taken from the "id" extra, or "0" when that is missing or
	 * empty.
	 */
	private String user_id = "0";
	/**
	 * Latitude and longitude sent with each request; "0" for both is what the all choice sends,
	 * and also what a missing stored coordinate becomes.
	 */
	private String la = "0",lo = "0";//位置
	/**
	 * From the "type" extra, which must be present because equals is called on it directly; "0"
	 * gives a filter-only top button and long-press delete.
	 */
	private String type = "";
	/**
	 * Lets onResume load unconditionally only on its first call.
	 */
	private boolean is_first = true;
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_rent_list_listview,
				null);
		listView = getView(view, R.id.listview);
		radioGroup = getView(view, R.id.rg_rent_distance);
		footerView = View.inflate(context, R.layout.item_footer, null);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setBackgroundResource(R.color.rent_top_bg_green);
		titleBaseTextView.setText(R.string.rent_in);
		type = getIntent().getStringExtra("type");
		// Type "0" keeps one top button that opens the filter; any other type turns it into a
		// publish button and adds a filter button beside it, which onClick tells apart by its tag.
		if(type.equals("0")){
			moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_rent_condition);
		}else{
			moreBaseTextView.setBackgroundResource(R.drawable.rent_piblish);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.WRAP_CONTENT);
			// 5 dp left and 10 dp right, converted to pixels for the screen density.
			lp.setMargins(DensityUtils.dip2px(context, 5), 0, DensityUtils.dip2px(context, 10), 0);
			TextView conditionTextView = new TextView(context);
			conditionTextView.setLayoutParams(lp);
			conditionTextView.setTag("condition");
			conditionTextView.setOnClickListener(this);
			conditionTextView.setBackgroundResource(R.drawable.selector_tv_rent_condition);
			moreBaseLayout.addView(conditionTextView);
		}
		user_id = getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(user_id)){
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
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// 点击了下拉刷新头部
						if (position == 0) {
							// A tap on the header row only calls onRefreshComplete and opens
							// nothing.
							listView.onRefreshComplete();
						} else {
							// 点击了加载更多
							if (position == list.size() + 1) {
							} else {
								// 跳转到详情页面
								Intent intent = new Intent(RentInListActivity.this, RentDetailsActivity.class);
								// Header rows are subtracted to turn the position into an index
								// into list; with one header, position 3 opens list.get(2).
								intent.putExtra("id", list.get(position- listView.getHeaderViewsCount()).getRent_id());
								// Details open with type "1", as RentMainActivity does for its
								// rent-in rows.
								intent.putExtra("type", "1");
								startActivity(intent);
							}
						}
					}
				});
		// Delete by long press is only wired up for type "0".
		if(type.equals("0")){
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
							// The same header offset is applied here. The row travels through the
							// delete thread as obj, so the row removed is the one pressed.
							int posi = position - listView.getHeaderViewsCount();
							// The pull-to-refresh header and the footer hold no ad to delete.
							if (posi < 0 || posi >= list.size()) {
								return false;
							}
							showDeleteDialog(list.get(posi).getRent_id(), list.get(posi));
							return true;
						}
					});
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every change of the distance choice restarts at page 1 and shows the progress
				// dialog, which the handler closes.
				pageIndex = 1;
				switch (checkedId) {
				case R.id.rb_rent_list_all:
					la = "0";
					lo = "0";
					showProgressDialog();
					getRentList();
					break;
				case R.id.rb_rent_list_near:
					// Near uses the location kept in user info; each missing coordinate becomes
					// "0", the same value the all choice sends.
					la = UserInfoUtils.getUserInfo(context, "la");
					if(TextUtils.isEmpty(la)){
						la = "0";
					}
					lo = UserInfoUtils.getUserInfo(context, "lo");
					if(TextUtils.isEmpty(lo)){
						lo = "0";
					}
					showProgressDialog();
					getRentList();
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Log.i("xiao", "onClick==="+v.getTag());
		// Views tagged "condition" open the filter; untagged views are told apart by id.
		if(v.getTag()!=null){
			if(v.getTag().equals("condition")){
				showConditionWindow();
			}
		}else{
			switch (v.getId()) {
			case R.id.tv_base_top_more:
				if(type.equals("0")){
					showConditionWindow();
				}else{
					// Publishing needs a logged-in user whose stored is_audit is "1"; a logged-in
					// user without it gets a toast, anyone else is sent to login.
					if(UserInfoUtils.isLogin(context)){
						if(UserInfoUtils.getUserInfo(context, "is_audit").equals("1")){
							Intent intent = new Intent(this, RentPublishActivity.class);
							intent.putExtra("type", "1");
							startActivity(intent);
						}else{
							TipUtils.showToast(context, R.string.audit_yet);
						}
					}else{
						Intent intent = new Intent(context,LoginActivity.class);
						startActivity(intent);
					}
				}
				break;
			}
		}
	}

	/**
	 * Shows the rent_condition_list choices under the top bar; a choice of 0 to 2 sets
	 * entire_state and reloads, while any other position only resets pageIndex.
	 */
	private void showConditionWindow() {
		List<String> list = new ArrayList<String>();
		list = Arrays.asList(getResources().getStringArray(R.array.rent_condition_list));
		WindowUtils.showConditionWindow(topBaseLayout, list, 1,new OnPublishItemClickListener() {
					@Override
					public void onPublishItemClick(int position) {
						// Each choice reloads the list from page 1 with its entire_state value.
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
						default:
							break;
						}
					}
					@Override
					public void onHotelScreenClick(String level, String card) {
					}
				});
	}
	/**
	 * Only the positive button starts deleteRentHouse; the negative button or a tap outside just
	 * closes the dialog.
	 */
	private void showDeleteDialog(final String id,final RentMainInModel row){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_rent_info);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteRentHouse(id, row);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}
	/**
	 * Later resumes reload from page 1 only while is_updata is set, so a plain return to this
	 * screen keeps the loaded pages.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (is_first) {
			getRentList();
			is_first = false;
		} else {
			if (is_updata) {
				pageIndex = 1;
				getRentList();
				is_updata = false;
			}
		}
	}
	//获取列表
	private void getRentList() {
		// The request runs off the main thread. A message hands its page and its number to the
		// handler on the main thread.
		final int asked = ++request;
		// No next page is asked for until this answer comes.
		pageCount = 0;
		// Each call bumps request, so when two loads overlap only the last one's answer is shown:
		// calls 1 and 2 in quick order leave request at 2, and the answer tagged 1 is dropped
		// whichever arrives first.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = RentDataManager.getRentList(pageIndex,user_id,entire_state,"1",la,lo);
				// ModelUtils parses the "code"/"result" JSON into a list on the worker thread; the
				// request number rides in arg1 and the list in obj.
				handler.obtainMessage(GET_DATA_LIST, asked, 0, ModelUtils.getModelList("code", "result", RentMainInModel.class, result, true)).sendToTarget();
			}
		}).start();
	}

	//删除指定房源
	private void deleteRentHouse(final String house_id,final RentMainInModel row){
		// The delete carries no request number, so it never makes a list answer stale; the handler
		// turns its response code into a toast.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = RentDataManager.deleteRentHouse(house_id);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_DATA;
				// The response code goes in arg1 and the row in obj.
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Fetches the page at the current pageIndex without resetting it.
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		getRentList();
	}

	/**
	 * Pull-to-refresh restarts at page 1 with the current filters.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		getRentList();
	}

	/**
	 * Example: 20 rows, one header, no footer, first visible 14 and 7 visible give visibleCount
	 * 20, equal to adapter.getCount(), so page 2 is asked for once scrolling stops. getRentList
	 * sets pageCount to 0, so another idle event before the answer asks nothing. adapter is set
	 * whenever pageCount is 20, since only a non-empty page sets pageCount above 0.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (pageCount == 20) {
			if (adapter.getCount() == visibleCount) {
				if (scrollState == SCROLL_STATE_IDLE) {
					pageIndex++;
					getRentList();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Counts in data rows: header and footer rows are taken off so the result can be compared
		// with the adapter count.
		visibleCount = firstVisibleItem + visibleItemCount-listView.getHeaderViewsCount()-listView.getFooterViewsCount();
	}

	/**
	 * Created with the activity on the main thread, so list, adapter and views are only changed
	 * here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, stale or not, closes the progress dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case GET_DATA_LIST:
				// 只处理最近一次请求的结果
				if (msg.arg1 != request) {
					break;
				}
				tempList = (List<RentMainInModel>) msg.obj;
				// A null page counts as 0, which also stops further paging.
				pageCount = tempList == null ? 0 : tempList.size();
				listView.onRefreshComplete();
				// 移除尾部的加载更多
				if (pageCount != 20) {
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
				}
				if (tempList == null) {
					// 第一次加载数据失败
					onFirstLoadDataFailed();
				} else {
					if (tempList.size() == 0) {
						// 第一次加载没有数据
						if (pageIndex == 1) {
							onFirstLoadNoData(R.string.hint_no_data,R.drawable.loadding_no_data);
						} else {
							// A later page came back empty; pageCount is now 0, so scrolling asks
							// for no more.
							showToast(R.string.no_more_data);
						}
					} else {
						onFirstLoadSuccess();
						// Page 1 replaces list and adapter, so a refresh or filter change drops
						// earlier pages; later pages append to the same list.
						if (pageIndex == 1) {
							list = new ArrayList<RentMainInModel>();
							list.addAll(tempList);
							adapter = new RentInListAdapter(context, list);
							listView.setAdapter(adapter);
						} else {
							list.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case DELETE_DATA:
				int code = msg.arg1;
				switch (code) {
				// -1 is shown as a network error; codes other than 100, 101 and 100001 get the
				// same message as 100001.
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_su);
					// remove(Object) drops the first element equal to the pressed row; an emptied
					// list then shows the no-data view.
					list.remove(msg.obj);
					if (list == null) {
						onFirstLoadDataFailed();
					} else {
						if (list.size() == 0) {
							// 删除后没有数据
								onFirstLoadNoData(R.string.hint_no_data,R.drawable.loadding_no_data);
						} else {
								adapter.notifyDataSetChanged();
						}
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fa);
					break;
				case 100001:
					// ---接口内部异常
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
