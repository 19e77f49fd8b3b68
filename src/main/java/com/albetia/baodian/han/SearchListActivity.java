/*
 * Searches by keyword and shows the results in a pull-to-refresh list, twenty rows to a page. A
 * text change, a refresh, the delete button or a scroll to the end calls getSearchList, which
 * numbers the request, fetches on a worker thread and posts the parsed rows with that number to
 * the Handler. The Handler drops any answer that isn't the latest, then replaces the list on page
 * 1 or appends to it on later pages. It also sets pageCount, which controls the next scroll load.
 * pageIndex is shared by all these paths and is read by the worker when it runs.
 */
package com.albetia.baodian.han;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.SearchListAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.model.SearchListModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类功能说明:搜素页面
 *
 */
public class SearchListActivity extends BaseDataActivity implements AbsListView.OnScrollListener,RefreshListView.OnRefreshListener,View.OnClickListener{
	
	private static final String tag = SearchListActivity.class.getName();
	
	protected static final int GET_DATA_LIST = 0;

	/**
	 * Page to ask for next; it goes back to 1 for a new keyword or a refresh and goes up by one
	 * when the list is scrolled to its end.
	 */
	private int pageIndex = 1;
	
	/**
	 * Rows in the last accepted page; 20 means the page was full and another may follow, and any
	 * other value stops further loading.
	 */
	private int pageCount = 0;
	
	/**
	 * Data rows shown up to the last visible one, kept by onScroll for the end-of-list check.
	 */
	private int visibleCount = 0;
	
	private EditText keyEditText;
	
	private ImageView delImageView;
	
	private TextView cancelTextView;
	
	private LinearLayout defaultLayout;
	
	protected RefreshListView listView;
	
	private View footerView;
	
	private SearchListAdapter adapter;
	
	protected List<SearchListModel> list;
	
	private List<SearchListModel> tempList;
	
	/** Number of the latest search; an answer to an older one is dropped. */
	private int request = 0;
	
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_search_list, null);
		keyEditText = (EditText) getView(view, R.id.et_search_key);
		delImageView = (ImageView) getView(view, R.id.iv_search_del);
		cancelTextView = (TextView) getView(view, R.id.tv_search_cancel);
		defaultLayout = (LinearLayout) getView(view, R.id.ll_searcg_default);
		listView = (RefreshListView) getView(view, R.id.lv_search_list);
		footerView = View.inflate(context, R.layout.item_footer, null);
		addViewToContainer(view);
		// Content is shown at once, and results arrive later through the Handler.
		onFirstLoadSuccess();
	}

	@Override
	protected void initValues() {
		topBaseLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		cancelTextView.setOnClickListener(this);
		delImageView.setOnClickListener(this);
		keyEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(keyEditText.getText().toString().trim())) {
					delImageView.setVisibility(View.GONE);
				}else {
					delImageView.setVisibility(View.VISIBLE);
				}
				// 新的关键字从第一页开始搜索
				pageIndex = 1;
				getSearchList(keyEditText.getText().toString().trim());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 == 0) {
					listView.onRefreshComplete();
				}
			}
		});
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			// The dialog and the refresh header both end for every answer, including dropped ones.
			listView.onRefreshComplete();
			switch (msg.what) {
			case GET_DATA_LIST:
				// Only the latest search's answer is shown, so an older keyword's rows never
				// replace the newer ones.
				if (msg.arg1 != request) {
					break;
				}
				tempList = (List<SearchListModel>) msg.obj;
				pageCount = tempList == null ? 0 : tempList.size();
				// A short page means there are no more results, so the loading footer is removed;
				// a full first page adds it back below.
				if (pageCount != 20 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null result from getModelList is shown like an empty first page, with the
				// default layout.
				if (tempList == null) {
					defaultLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						defaultLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else {
						// An empty later page keeps the rows already shown and only tells the user
						// there is no more data.
						showToast(R.string.no_more_data);
					}
				}else {
					defaultLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if (pageIndex == 1) {
						if (pageCount == 20 && listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						// Page 1 gets a new list and adapter, so rows from an earlier keyword are
						// not kept.
						list = new ArrayList<SearchListModel>();
						list.addAll(tempList);
						adapter = new SearchListAdapter(context, list);
						listView.setAdapter(adapter);
					}else {
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_del:
			// Clearing the text fires onTextChanged, which hides this icon and starts an
			// empty-keyword search.
			keyEditText.setText("");
			break;
		case R.id.tv_search_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void getSearchList(final String keywords) {
		// Each call gets a higher number, so with searches 3 and 4 in flight only the message
		// carrying 4 is shown.
		final int asked = ++request;
		// No next page is asked for until this answer comes.
		pageCount = 0;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// pageIndex is read here, when the thread runs, and not when getSearchList was
				// called.
				String result = EncyclopediasDataManager.getSearchList(pageIndex, keywords);
				handler.obtainMessage(GET_DATA_LIST, asked, 0, ModelUtils.getModelList("code", "result", SearchListModel.class, result, true)).sendToTarget();
			}
		}).start();
	}
	
	/**
	 * 数据加载
	 */
	@Override
	protected void onLoad(){
		super.onLoad();
		// Loads the current pageIndex with an empty keyword.
		getSearchList("");
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getSearchList(keyEditText.getText().toString().trim());
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// More rows load only after a full page, with the whole adapter visible and the list at
		// rest; pageCount is 0 while a search is pending, which keeps this from firing twice.
		if (pageCount == 20 && adapter.getCount() == visibleCount && arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			//表示加载更多数据
			pageIndex++;
			getSearchList(keyEditText.getText().toString().trim());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int arg3) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Count of data rows up to the last visible one: with one header and one footer, first 12
		// and 10 visible give 12+10-1-1=20, which equals a 20-row adapter and means the end is in
		// view.
		visibleCount = firstVisibleItem+visibleItemCount-listView.getHeaderViewsCount()-listView.getFooterViewsCount();
	}
	
}
