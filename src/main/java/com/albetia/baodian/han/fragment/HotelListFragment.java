/*
 * Shows a paged hotel list filtered by three ids and stored user info, reusing the base's fetch
 * and handler. The first setData loads page 1; later setData calls only store the filters unless
 * isRefresh is set, and setFrist can hand in a first page directly. Page 1 is parsed with an extra
 * "hotellist" key and later pages without it. Tapping a row opens HotelDetailActivity for a
 * result, and a reply with result code 50 updates that hotel's comment in place.
 */
package com.albetia.baodian.han.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.HotelDetailActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.adapter.HotelListAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.HotelListModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;

import java.util.List;

/**
 * 酒店列表
 */
public class HotelListFragment extends BaseListViewFragment<HotelListModel> implements AdapterView.OnItemClickListener {

    /**
     * Filter ids sent with every page; each is "0" until setData sets it.
     */
    private String cartid = "0";
    private String levelid = "0";
    private String cateid = "0";
    protected int code = 0;
    /**
     * Assigned in instanceAdapter; notifyChage refreshes through this reference.
     */
    private HotelListAdapter adapter;
    /**
     * True until setFrist or the first setData; while true, setData loads even without isRefresh.
     */
    private boolean frist = true;

    /**
     * Shows a list supplied by the caller as the first page without fetching, through the base's
     * page-1 path, so that load-more can follow. After this, setData loads only on refresh.
     */
    public void setFrist(List<HotelListModel> list) {
        frist = false;
        // ++request marks this list as the newest answer, so a fetch still running is dropped by
        // the handler when it returns.
        handler.obtainMessage(GET_DATA_LIST, ++request, 0, list).sendToTarget();
    }

    public void setData(String cartid, String levelid, String cateid, boolean isRefresh) {
        this.cartid = cartid;
        this.levelid = levelid;
        this.cateid = cateid;
        if (frist || isRefresh) {
            // After load-more the rows stay under a progress dialog. On page 1 the content swaps
            // for the full loading view. Either way the list reloads from page 1.
            if (pageIndex > 1) {
                showProgressDialog();
            } else {
                loaddingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                containerBaseLayout.setVisibility(View.GONE);
            }
            // Set only after the pageIndex test above, which needs the old value.
            pageIndex = 1;
            getDataListInThread();
        }
        frist = false;
    }

    @Override
    protected void initValues() {
        super.initValues();
        groundLayout.setVisibility(View.GONE);
        listView.setDivider(getResources().getDrawable(R.drawable.short_line));
        Log.i("9", "initvalues");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(this);
    }


    @Override
    protected List<HotelListModel> getDataList(int pageindex) {
        String lat = UserInfoUtils.getUserInfo(context, "la");
        String lng = UserInfoUtils.getUserInfo(context, "lo");
        String result = EncyclopediasDataManager.getHotelList(lat, lng, cartid, levelid, cateid, pageindex + "");

        code = JsonParse.getResponceCode(result);
        List<HotelListModel> list = null;

        Log.i("9", "result--" + result);
        // The two parse calls mean the page-1 answer and later answers have different shapes.
        if (pageindex == 1) {
            list = JsonParse.getModelList("code", "result", "hotellist", 0, HotelListModel.class, result, true);
        } else {
            list = ModelUtils.getModelList("code", "result", HotelListModel.class, result, true);
        }
        return list;
    }

    @Override
    protected SimpleBaseAdapter<HotelListModel> instanceAdapter(List<HotelListModel> list) {

        adapter = new HotelListAdapter(context, list);
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the refresh header and list.size() + 1 the footer, so data row i sits at
        // position i + 1; with 20 rows, position 21 is the footer and position 3 opens
        // list.get(2).
        if (position == 0) {
            listView.onRefreshComplete();
        } else if (position == list.size()+1) {
            // 点击底部视图时不处理
        } else {
            Intent intent = new Intent(context, HotelDetailActivity.class);
            intent.putExtra("id", list.get(position - 1).getHotel_id());
            // Request code 50, while onActivityResult checks the result code, not the request
            // code, for 50.
            startActivityForResult(intent, 50);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The id and new comment text are read from data only under this result code.
        if (resultCode == 50) {
            String id = data.getStringExtra("id");
            String content = data.getStringExtra("content");
            notifyChage(id, content);
        }
    }

    private void notifyChage(String id, String content) {
        // Every row with a matching id is updated, duplicates included, and then the adapter
        // redraws once.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getHotel_id().equals(id)) {
                list.get(i).setHotel_comment(content);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
