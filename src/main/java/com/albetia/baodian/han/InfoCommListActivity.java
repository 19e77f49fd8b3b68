/*
 * Shows the paged comments for the item whose id arrives as the "id" intent extra, and lets a
 * logged-in, audited user post a new comment from an input row built into the bottom layout. Each
 * list request and each post runs on a new background thread and reports back through the handler
 * on the main thread, where the list, adapter and paging state change. A request counter drops
 * list answers that a newer request has overtaken. The next page is asked for only after a full
 * page of 20 came back and the list is scrolled to its last row.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.InfoCommListAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.InfoCommentListModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;
import com.albetia.utils.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own scroll, pull-to-refresh and click listener, so the paging fields below are
 * driven by these callbacks and the handler.
 */
public class InfoCommListActivity extends BaseDataActivity implements
		OnScrollListener, OnRefreshListener, OnClickListener {

	// 标签
	private static final String tag = InfoCommListActivity.class.getName();
	// 常量标识
	protected static final int GET_DATA_LIST = 0;
	/**
	 * GET_DATA_LIST messages carry the request number in arg1 and the parsed list in obj; ADD_COMM
	 * messages carry the server response code in arg1.
	 */
	protected static final int ADD_COMM = 1;
	
	// footerView,用于提示加载更多使用
	private View footerView;
	// RefreshListView
	protected RefreshListView listView;
	// 页码，默认从1开始加载
	private int pageIndex = 1;
	// 已有数据集合
	protected List<InfoCommentListModel> list;
	// 当前停留的位置
	private int visibleCount = 0;
	// 临时的数据集合
	private List<InfoCommentListModel> tempList;
	/** Number of the latest list request; an answer to an older one is dropped. */
	private int request = 0;
	// 适配器实例
	private InfoCommListAdapter adapter;
	// 记录获取数据的返回条数，小于20为最后一页
	private int pageCount = 0;
	// 帖子评论布局
	private LinearLayout commLayout;
	// 帖子评论输入框
	private EditText contentEditText;
	// 帖子评论按钮
	private TextView commentTextView;
	// 要发布的评论内容
	private String content = "";
	// 添加的帖子评论
	private InfoCommentListModel model;

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		// The list and the comment layout come from one inflated view, which is then placed into
		// the base container.
		View view = View.inflate(context, R.layout.activity_info_comment, null);
		listView = (RefreshListView) getView(view, R.id.lv_info_comm);
		footerView = View.inflate(context, R.layout.item_footer, null);

		commLayout = (LinearLayout) getView(view, R.id.ll_comment);

		addViewToContainer(view);
	}

	/**
	 * Uses commLayout set in initView; the comment input row is built in code inside
	 * bottomBaseLayout while the inflated commLayout stays hidden, and the first page load starts
	 * at the end.
	 */
	@Override
	protected void initValues() {
		topBaseLayout.setBackgroundResource(R.color.info_text_color_light_blue);
		titleBaseTextView.setText(R.string.all_comment);

		// 隐藏评论框
		commLayout.setVisibility(View.GONE);

		bottomBaseLayout.setPadding(DensityUtils.dip2px(context, 8),
				DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 8),
				DensityUtils.dip2px(context, 8));
		bottomBaseLayout.setBackgroundResource(R.color.gray_little);

		// Zero width with weight 1 lets the edit box take all the width left beside the
		// wrap-content send button.
		android.widget.LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);

		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.setMargins(0, 0, DensityUtils.dip2px(context, 10), 0);

		contentEditText = new EditText(context);
		contentEditText.setLayoutParams(lParams);
		contentEditText.setBackgroundResource(R.drawable.shape_tv_send_msg);
		contentEditText.setPadding(DensityUtils.dip2px(context, 6),
				DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 6),
				DensityUtils.dip2px(context, 6));
		contentEditText.setTextColor(getResources().getColor(R.color.black_text));
		contentEditText.setTextSize(16);
		contentEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });

		commentTextView = new TextView(context);
		commentTextView.setLayoutParams(params);
		commentTextView.setBackgroundResource(R.drawable.selector_tv_send_se);
		commentTextView.setPadding(DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 6));
		commentTextView.setText(R.string.info_details_comment);
		commentTextView.setTextColor(getResources().getColor(R.color.white));
		commentTextView.setTextSize(16);
		// onClick recognizes the send button by this tag.
		commentTextView.setTag("comm");
		commentTextView.setOnClickListener(this);

		bottomBaseLayout.addView(contentEditText);
		bottomBaseLayout.addView(commentTextView);
		bottomBaseLayout.setGravity(Gravity.CENTER_VERTICAL);

		getInfoCommList();
	}

	@Override
	protected void initListeners() {
		// 滚动条监听
		listView.setOnScrollListener(this);
		// 刷新监听
		listView.setOnRefreshListener(this);
		// 评论按钮监听
		commentTextView.setOnClickListener(this);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping row 0 only ends the list's refresh state; other rows do nothing.
				if (position == 0) {
					listView.onRefreshComplete();
				}
			}
		});
	}

	// 点击事件监听
	@Override
	public void onClick(View v) {
		if (v.getTag() != null && v.getTag().equals("comm")) {
			if (UserInfoUtils.isLogin(context)) {
				// Posting needs both a login and an is_audit value of "1"; a logged-out user is
				// sent to the login screen instead.
				if (UserInfoUtils.getUserInfo(context, "is_audit").equals("1")) {
					content = contentEditText.getText().toString().trim();
					// Input that is empty after trimming, such as only spaces, is rejected with a
					// toast before any network call.
					if (TextUtils.isEmpty(content)) {
						TipUtils.showToast(context, R.string.comment_yet);
					} else {
						if (content.length() > 500) {
							content = content.substring(0, 501);
						}
						addInfoComment();
					}
				} else {
					TipUtils.showToast(context, R.string.audit_no_comm);
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	// 联网加载帖子评论
	private void getInfoCommList() {
		// Each call takes a new request number that the worker hands back in arg1; a refresh
		// issued while page 3 is loading makes the page-3 answer be dropped instead of being
		// handled as page 1.
		final int asked = ++request;
		// No next page is asked for until this answer comes.
		pageCount = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageIndex is read when the thread runs, so a change made before then is what
				// gets requested.
				String information_id = getIntent().getStringExtra("id");
				String result = EncyclopediasDataManager.getInfoCommList(
						pageIndex, information_id);
				// The handler treats a null list as a failed load and an empty one as no rows.
				handler.obtainMessage(GET_DATA_LIST, asked, 0, ModelUtils.getModelList("code", "result",
						InfoCommentListModel.class, result, true)).sendToTarget();
			}
		}).start();

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog, a dropped stale answer included.
			dismissProgressDialog();
			switch (msg.what) {
			case GET_DATA_LIST: // 加载评论列表数据
				// Only the latest request's answer is shown.
				if (msg.arg1 != request) {
					break;
				}
				tempList = (List<InfoCommentListModel>) msg.obj;
				// Exactly 20 rows marks a full page and re-enables load-more; 13 rows, for
				// example, marks the last page and removes the footer if one is attached.
				pageCount = tempList == null ? 0 : tempList.size();
				listView.onRefreshComplete();
				if (pageCount != 20 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// 如果获取数据为空，而且当前又是第一页的时候。显示没有数据
				if (tempList == null) {
					// A null list shows the failed-load state on any page.
					onFirstLoadDataFailed();
				} else if (tempList.size() == 0) {
					// An empty answer shows the no-data screen only on page 1; on later pages it
					// just says there is no more.
					if (pageIndex == 1) {
						onFirstLoadNoData(R.string.hint_no_data,
								R.drawable.loadding_no_data);
					} else {
						showToast(R.string.no_more_data);

					}
				} else {
					Log.i(tag, "onFirstLoadSuccess==");
					onFirstLoadSuccess();
					if (pageIndex == 1) {
						Log.i(tag, "pageIndex==");
						// Page 1 replaces the list and adapter, so a pull-to-refresh discards
						// earlier pages; later pages append to the same list.
						list = new ArrayList<InfoCommentListModel>();
						list.addAll(tempList);
						adapter = new InfoCommListAdapter(context, list);
						listView.setAdapter(adapter);
					} else {
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case ADD_COMM:
				// 100 means posted and 101 refused; -1 shows one network error toast and 100001 or
				// any other code another.
				int code = msg.arg1;
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100: // 评论成功
					TipUtils.showToast(context, R.string.comment_su);
					contentEditText.setText("");
					// 将构造出来的评论数据加入到集合中
					if (list == null || list.size() == 0) {
						// With no rows yet, the posted comment becomes the only row and the screen
						// switches to the loaded state.
						list = new ArrayList<InfoCommentListModel>();
						list.add(model);
						adapter = new InfoCommListAdapter(context, list);
						listView.setAdapter(adapter);
						onFirstLoadSuccess();
					} else {
						// New comments go to the top of the list without reloading it.
						list.add(0, model);
						adapter.notifyDataSetChanged();
					}

					break;
				case 101: // 评论失败
					TipUtils.showToast(context, R.string.comment_fa);
					break;
				case 100001:// 联网失败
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

	// 发布评论
	private void addInfoComment() {
		showProgressDialog(R.string.add_comm_now);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String information_id = getIntent().getStringExtra("id");
				String user_id = UserInfoUtils.getUserInfo(context,
						"user_id");
				String result = EncyclopediasDataManager.addInfoComment(content,
						user_id, information_id);
				// model is written here on the worker thread and read by the handler only after
				// the ADD_COMM message sent below.
				model = ModelUtils.getModel("code", "result",
						InfoCommentListModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = ADD_COMM;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();

	}

	// 点击重新加载时调用
	@Override
	protected void onLoad() {
		// Retrying after a failed load repeats the request for the current pageIndex.
		super.onLoad();
		getInfoCommList();
	}

	// 下拉刷新数据
	@Override
	public void onRefresh() {
		// 页码重新变为１
		pageIndex = 1;
		// 请求服务器，获取全新的数据
		getInfoCommList();
	}

	// 当滚动条状态发生改变时回调
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LoggerUtils.i(tag, "onScrollStateChanged pagecount===" + pageCount);
		LoggerUtils.i(tag, "onScrollStateChanged visibleCount===" + visibleCount);

		// pageCount is 0 while a request is pending, so a second idle scroll cannot ask for the
		// same next page twice.
		if (pageCount == 20 && adapter.getCount() == visibleCount
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getInfoCommList();
		}
	}

	// 当滚动条滚动时回调
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 将当前滚动到的位置通知到自定义的listview，这时候在手指抬起的时候才可以判断是否需要还原header。
		listView.setFirstVisibleItem(firstVisibleItem);

		// Counts data rows up to the last visible one without header and footer views;
		// firstVisibleItem 3, 18 visible, one header and no footer gives 20, which equals an
		// adapter count of 20.
		visibleCount = (firstVisibleItem + visibleItemCount)
				- listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}
}
