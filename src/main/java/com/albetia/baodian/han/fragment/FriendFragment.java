/*
 * Shows the friend feed through the base paged list, fetching each page with
 * FriendDataManager.getFriendList and building FriendListAdapter rows, with groundLayout hidden.
 * Loading starts on the first onResume, and the static is_updata flag lets other code force a
 * page-1 reload on the next resume.
 */
package com.albetia.baodian.han.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.albetia.baodian.han.adapter.FriendListAdapter;
import com.albetia.baodian.han.data.FriendDataManager;
import com.albetia.baodian.han.model.FriendListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.List;

/**
 * 朋友圈
 */
public class FriendFragment extends BaseListViewFragment<FriendListModel> implements AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {

    // 加载数据的类型
    protected static final int GET_DATA_LIST = 0;
    protected static final int DELETE_DATA = 1;

    protected List<FriendListModel> list;

    protected RefreshListView listView;

    private static final String tag = FriendFragment.class.getName();
    /**
     * Static, so every instance shares it; onResume clears it after starting the reload.
     */
    public static boolean is_updata = false;
    /**
     * True until the first onResume has started a load.
     */
    private boolean is_first = true;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initValues() {
        super.initValues();
        groundLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume always loads. Later resumes reload from page 1 only when is_updata was set.
        if (is_first) {
            getDataListInThread();
            is_first = false;
        } else {
            if (is_updata) {
                pageIndex = 1;
                getDataListInThread();
                is_updata = false;
            }
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        getDataListInThread();
    }


    @Override
    protected List<FriendListModel> getDataList(int pageindex) {
        // Runs on the worker thread started by getDataListInThread, so it may block without
        // freezing the UI.
        String result = FriendDataManager.getFriendList(pageindex, "0");
        Log.i(tag, "getDataList==" + result);
        return ModelUtils.getModelList("code", "result", FriendListModel.class, result, true);
    }

    @Override
    protected SimpleBaseAdapter<FriendListModel> instanceAdapter(List<FriendListModel> list) {
        return new FriendListAdapter(context, list);
    }
}
