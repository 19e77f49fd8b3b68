/*
 * Loads a paged list off the main thread and shows it in a pull-to-refresh list, leaving the fetch
 * (getDataList) and the adapter (instanceAdapter) to subclasses. getDataListInThread numbers each
 * request, runs getDataList for pageIndex on a new thread and posts the result to handler, which
 * ignores any answer that is not the latest. A page-1 answer replaces list and adapter, and later
 * pages append to list. A page of exactly 20 rows shows the footer and lets an idle scroll at the
 * last row ask for pageIndex + 1; any other size ends paging.
 */
package com.albetia.baodian.han.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有ListView的父类，实现了ListView的基本功能，适当封装了一些方法，方便使用
 */
public abstract class BaseListViewFragment<T> extends BaseFragment implements AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {
    // ListView
    protected SwipeRefreshListView listView;
    // 数据的集合
    protected List<T> list;
    // 加载数据的类型
    protected static final int GET_DATA_LIST = 0;
    /**
     * The page that the handler shows, taken from the GET_DATA_LIST message of the latest request.
     */
    private List<T> tempList;
    /**
     * Number of the latest request. A message carries its request's number in arg1, and an answer
     * to an older request (a refresh or a filter began since) is dropped.
     */
    protected int request = 0;
    // 要加载第几页数据
    protected int pageIndex = 1;
    // 当前条目数不等于20的时候，说明没有更多数据了
    protected int pageCount = 0;
    /**
     * Built anew by each page-1 answer with a non-null list when code is not 100001; later pages
     * append to list and only notify it.
     */
    private SimpleBaseAdapter<T> adapter;
    /**
     * Index just past the last visible data row, set by onScroll; it equals adapter.getCount()
     * when the last row is on screen.
     */
    protected int visibleCount = 0;
    /**
     * The handler sends 100001 to onFirstLoadDataFailed whatever list arrived.
     */
    protected int code = 0;
    /**
     * Inflated once in initView; only a full first page adds it, and any answer whose size is not
     * 20 removes it.
     */
    private View footerView;

    @Override
    protected void initView() {

        View view = View.inflate(context, R.layout.fragment_plastic_post, null);
        listView = (SwipeRefreshListView) view.findViewById(R.id.rlv_plastic_post);
        footerView = View.inflate(context, R.layout.item_footer, null);
        addViewToContainer(view);
    }

    @Override
    protected void initValues() {
        groundLayout.setBackgroundColor(getResources().getColor(R.color.plastic_top));
    }

    @Override
    protected void initListeners() {
        // Scrolling drives paging, and pull-to-refresh restarts at page 1.
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(this);
    }

    protected void getDataListInThread() {
        // Taken before the thread starts, so a later call changing request doesn't change the
        // number this answer reports; pageIndex, by contrast, is read when the thread runs.
        final int asked = ++request;
        // No next page is asked for until this answer comes.
        pageCount = 0;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // getDataList runs on the new thread, and the result goes back through handler,
                // which handles it on the thread that created it, where the views may be touched.
                handler.obtainMessage(GET_DATA_LIST, asked, 0, getDataList(pageIndex)).sendToTarget();
            }
        }).start();
    }

    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, stale ones included.
            dismissProgressDialog();
            switch (msg.what) {
                case GET_DATA_LIST:
                    // Only the latest request's answer is shown.
                    if (msg.arg1 != request) {
                        break;
                    }
                    tempList = (List<T>) msg.obj;
                    // A null list counts as 0 rows, which removes the footer and stops load-more
                    // just like a short page.
                    pageCount = tempList == null ? 0 : tempList.size();
                    listView.onRefreshComplete();
                    if (pageCount != 20 && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                    Log.i("9", "code==" + code);
                    if (code == 100001) {
                        onFirstLoadDataFailed();
                    } else {
                        // 加载页面调用的方法
                        if (tempList == null) {
                            // Null means the fetch failed: on page 1 the failure view shows, on a
                            // later page only a toast does, and the rows already shown stay.
                            if (pageIndex == 1) {
                                onFirstLoadDataFailed();
                            } else {
                                showToast(R.string.net_error);
                            }
                        } else {
                            if (tempList.size() == 0) {
                                if (pageIndex == 1) {
                                    // An empty first page still installs an empty adapter, so rows
                                    // from an earlier load are cleared.
                                    list = new ArrayList<T>();
                                    list.addAll(tempList);
                                    adapter = instanceAdapter(list);
                                    listView.setAdapter(adapter);
                                    onFirstLoadNoData();
                                } else {
                                    // pageCount is now 0, so no further page is asked for.
                                    showToast(R.string.no_more_data);
                                }
                            } else {
                                if (pageIndex == 1) {
                                    // 第一次加载页面后显示内容
                                    onFirstLoadSuccess();
                                    // The footer goes in before setAdapter; on older Android
                                    // versions a ListView takes footers only before its adapter is
                                    // set.
                                    if (pageCount == 20
                                            && listView.getFooterViewsCount() == 0) {
                                        listView.addFooterView(footerView);
                                    }
                                    list = new ArrayList<T>();
                                    list.addAll(tempList);
                                    adapter = instanceAdapter(list);
                                    listView.setAdapter(adapter);
                                } else {
                                    // Appends to the list held by the adapter that the last page-1
                                    // answer set.
                                    list.addAll(tempList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 得到数据集合
     *
     * @param pageIndex
     * @return
     */
    protected abstract List<T> getDataList(int pageIndex);

    /**
     * 返回一个适配器
     *
     * @param list
     * @return
     */
    protected abstract SimpleBaseAdapter<T> instanceAdapter(List<T> list);

    @Override
    public void onRefresh() {
        // listView滑动到顶端或刷新时，从第一页开始加载数据
        pageIndex = 1;
        // getDataListInThread also zeroes pageCount, so scrolling can't ask for page 2 while the
        // refresh is pending.
        getDataListInThread();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        getDataListInThread();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrollState 表示滑动状态，当SCROLL_STATE_IDLE状态滑动触底时，自动加载数据
        if (pageCount == 20 && adapter.getCount() == visibleCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Example: the last page had 20 rows, 40 rows are loaded and visibleCount is 40; when
            // the scroll stops, pageIndex goes from 2 to 3 and that page is fetched.
            // getDataListInThread zeroes pageCount, so another idle event can't ask again before
            // the answer.
            pageIndex++;
            showProgressDialog();
            getDataListInThread();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 此方法在滑动其间一直在执行
        listView.setFirstVisibleItem(firstVisibleItem);
        // Example: first visible 5, 8 rows on screen, one header and one footer gives 5 + 8 - 1 -
        // 1 = 11; taking out header and footer rows lets the value be compared with
        // adapter.getCount().
        visibleCount = firstVisibleItem + visibleItemCount
                - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

}
