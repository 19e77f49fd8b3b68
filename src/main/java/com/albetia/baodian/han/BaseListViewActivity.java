/*
 * Abstract paged list screen: initValues applies the "title" and "menu" extras and asks for page
 * 1, getDataListInThread runs getDataList on a new thread, and the main-thread handler applies
 * only the newest reply to pageCount, the load-more footer and the adapter. A full 20-row page
 * plus idle scrolling at the end requests pageIndex + 1, and pull-to-refresh resets pageIndex to
 * 1. Each new request makes any reply still in flight stale.
 */
package com.albetia.baodian.han;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeMenuCreator;
import com.albetia.baodian.han.view.swipe.SwipeMenuItem;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有ListView页面的父类，fragment/BaseListViewFragment的Activity版本。
 * 继承ShareBaseActivity，所以列表页面也可以打开分享菜单。
 * 意图参数："title" 标题（不为空时显示），"menu" 为true时每一行可以向左滑出删除菜单。
 * 行的位置：0是刷新头部，list.size()+1是底部，数据i在位置i+1
 */
public abstract class BaseListViewActivity<T> extends ShareBaseActivity implements AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {
	// ListView
	protected SwipeRefreshListView listView;
	// 数据的集合
	protected List<T> list;
	// 加载数据的类型
	protected static final int GET_DATA_LIST = 0;
	// 最近一次请求取到的那一页，handler从GET_DATA_LIST消息里拿
	private List<T> tempList;
	// 最近一次请求的序号，消息的arg1带着它
	private int request = 0;
	// 适配器里的集合。子类在getDataList里把list换成刚取到的那一页时，handler先把list换回它
	private List<T> shownList;
	// 要加载第几页数据
	protected int pageIndex = 1;
	// 当前条目数不等于20的时候，说明没有更多数据了
	protected int pageCount = 0;
	// 第一页时创建，后面的页加到同一个集合里
	protected SimpleBaseAdapter<T> adapter;
	// 滑到可见的数据行数，等于adapter.getCount()时最后一行可见
	protected int visibleCount = 0;
	// 为100001时显示加载失败的界面
	protected int code = 0;
	/**
	 * Inflated once in initView; the handler attaches it only for a first page of exactly 20 rows
	 * and detaches it after a reply of any other size.
	 */
	private View footerView;

	@Override
	protected void initView() {
		// listView is looked up here and used by initValues and initListeners without a null
		// check, so this must run first.
		View view = View.inflate(context, R.layout.activity_base_listview, null);
		listView = (SwipeRefreshListView) view.findViewById(R.id.listview);
		footerView = View.inflate(context, R.layout.item_footer, null);
		addViewToContainer(view);
	}

	/**
	 * 读取标题和删除菜单，然后开始加载第一页。子类需要的参数要在调用super之前设置好
	 */
	@Override
	protected void initValues() {
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleBaseTextView.setText(title);
		}
		if (getIntent().getBooleanExtra("menu", false)) {
			listView.setMenuCreator(new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					deleteItem.setWidth(DensityUtils.dip2px(context, 90));
					deleteItem.setTitle(R.string.del);
					deleteItem.setTitleSize(18);
					deleteItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(deleteItem);
				}
			});
		}
		// Runs with pageIndex still 1; fields a subclass sets before calling super are in place
		// when getDataList runs.
		getDataListInThread();
	}

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
	}

	/**
	 * getDataList在工作线程执行，界面的改变都在handler里
	 */
	protected void getDataListInThread() {
		// Example: a page-2 request holds 3 when onRefresh takes 4, so the page-2 reply is dropped
		// when it arrives.
		final int asked = ++request;
		// 这次的结果回来之前不再要下一页
		pageCount = 0;
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.obtainMessage(GET_DATA_LIST, asked, 0, getDataList(pageIndex)).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread building the activity and
	 * handleMessage runs there, where views may change.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the staleness check, so a reply of any age closes the next-page progress
			// dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case GET_DATA_LIST:
				// 只处理最近一次请求的结果，较早的请求（其间又刷新或换了条件）的结果丢掉
				if (msg.arg1 != request) {
					break;
				}
				tempList = (List<T>) msg.obj;
				// 一页20条，null或者不满20条说明没有下一页了
				pageCount = tempList == null ? 0 : tempList.size();
				list = shownList;
				// Done before any branch, so the refresh header resets on success, on an empty
				// page and on failure alike.
				listView.onRefreshComplete();
				// 不满一页时去掉"加载更多"的底部
				if (pageCount != 20 && listView.getFooterViewsCount() > 0) {
					// e.g. a null reply gives pageCount 0 and a last page of 7 rows gives 7; both
					// drop an attached footer.
					listView.removeFooterView(footerView);
				}
				// This class never assigns code; when it is 100001 the failure screen wins over
				// whatever page came back.
				if (code == 100001) {
					onFirstLoadDataFailed();
				} else if (tempList == null) {
					// 第一页失败显示加载失败的界面，后面的页只提示
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						showToast(R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						// 空的第一页也换上空的适配器，清掉以前刷新出来的行
						list = shownList = new ArrayList<T>();
						adapter = instanceAdapter(list);
						listView.setAdapter(adapter);
						onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);
					} else {
						showToast(R.string.no_more_data);
					}
				} else if (pageIndex == 1) {
					onFirstLoadSuccess();
					// 底部要在setAdapter之前加
					if (pageCount == 20 && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					// A fresh collection for the adapter, so later pages are appended here rather
					// than to the list getDataList returned.
					list = shownList = new ArrayList<T>();
					list.addAll(tempList);
					adapter = instanceAdapter(list);
					listView.setAdapter(adapter);
				} else if (tempList != list) {
					// 子类失败时可能交回原来的集合，不再加一遍
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 得到数据集合（在工作线程调用）
	 */
	protected abstract List<T> getDataList(int pageIndex);

	/**
	 * 返回一个适配器
	 */
	protected abstract SimpleBaseAdapter<T> instanceAdapter(List<T> list);

	@Override
	public void onRefresh() {
		// 下拉刷新时从第一页开始加载
		pageIndex = 1;
		// Takes a new request number, which makes a next-page reply still in flight stale.
		getDataListInThread();
	}

	@Override
	protected void onLoad() {
		// pageIndex is kept, so this refetches whichever page was last asked for.
		super.onLoad();
		// 重新加载当前页
		getDataListInThread();
	}

	/**
	 * 上一页满20条、所有行都可见并且停止滑动时加载下一页
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last data row is visible when visibleCount equals adapter.getCount(); pageCount
		// stays 0 while a request is pending, which blocks a second next-page request.
		if (pageCount == 20 && adapter.getCount() == visibleCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			showProgressDialog();
			getDataListInThread();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// e.g. firstVisibleItem 14 and 8 visible views with one header and one footer give 14 + 8
		// - 1 - 1 = 20.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

}
