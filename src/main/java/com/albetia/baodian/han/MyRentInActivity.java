/*
 * Lists the current user's own rental posts in the tenant version, on a pull-to-refresh list with
 * swipe menus, and lets the user filter, open or delete them. Choosing a filter stores
 * entire_state, resets pageIndex to 1 and reloads, and getDataList sends both values with the user
 * id. A swipe-menu tap opens a confirmation dialog. Confirming starts a worker thread whose result
 * reaches the handler, which shows the outcome and, on success, drops the row from the shared list
 * and refreshes the adapter.
 */
package com.albetia.baodian.han;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.RentInListAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.RentDataManager;
import com.albetia.baodian.han.imp.OnPublishItemClickListener;
import com.albetia.baodian.han.model.RentMainInModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.utils.WindowUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功 能： 租房模块——租客版——我的租房页面<br/>
 * 类 名：MyRentInActivity.java<br/>
 * 包 名：com.albetia.baodian.han
 */
public class MyRentInActivity extends BaseListViewActivity<RentMainInModel> implements View.OnClickListener {


    /**
     * Message what for delete results. 0x000 is 0, and the handler acts on no other value.
     */
    private static final int DELETE_DATA = 0x000;
    /**
     * Filter value sent with every list request. "2" is also the value that option 0 of the
     * condition window sets, so the first load matches that option.
     */
    private String entire_state = "2";
    @Override
    protected void initValues() {
        super.initValues();
        topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.rent_top_bg_green));
        moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_rent_condition);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        moreBaseLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header, so a tap there only ends a refresh and
                // opens no details.
                if (position == 0) {
                    //下拉刷新
                    listView.onRefreshComplete();
                } else {
                    // Position list.size()+1 is the row after the last data item and opens
                    // nothing. Other positions subtract the header count: with one header,
                    // position 1 maps to list item 0.
                    if(position!=(list.size()+1)){
                        Intent intent = new Intent(MyRentInActivity.this, RentDetailsActivity.class);
                        intent.putExtra("id", list.get(position - listView.getHeaderViewsCount()).getRent_id());
                        // The tenant screen sends type "1"; MyRentOutActivity sends "0".
                        intent.putExtra("type","1");
                        startActivity(intent);
                        //详情
                    }
                }
            }
        });
        listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row is carried through the dialog and the delete thread to the handler as
                // obj.
                String rent_id = list.get(position).getRent_id();
                // Here the menu position is used directly as the list index, with no header
                // offset.
                showDeleteDialog(rent_id,list.get(position));
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_base_top_more://显示列表条件
                showConditionWindow();
                break;
        }
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * activity. The worker thread's results are therefore handled on that thread, together with
     * the list and adapter updates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the progress dialog before its code is checked, whatever the
            // outcome.
            dismissProgressDialog();
            switch (msg.what) {
                case DELETE_DATA:
                    int code = msg.arg1;
                    switch (code) {
                        // 100 means deleted. The row whose menu was opened is dropped, and the
                        // empty-data view is shown once the last row is gone.
                        case 100:
                            TipUtils.showToast(context, R.string.delete_su);
                            // msg.obj is typed Object, so this calls List.remove(Object) and drops
                            // the first element equal to the row, not the element at an index.
                            list.remove(msg.obj);
                            adapter.notifyDataSetChanged();
                            if(list.size()==0)
                            {
                                onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);
                            }
                            break;
                        // 101 is a failed delete, and the list is left unchanged.
                        case 101:
                            TipUtils.showToast(context, R.string.delete_fa);
                            break;
                        // 100001 and any unlisted code both show the connection-error text; -1 has
                        // its own network-error text.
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

    private void showConditionWindow() {
        List<String> conditionList = new ArrayList<String>();
        // The options come from the rent_condition_list string array, whose order must match the
        // 0, 1 and 2 cases below.
        conditionList= Arrays.asList(getResources().getStringArray(R.array.rent_condition_list));
        WindowUtils.showConditionWindow(topBaseLayout, conditionList, 1, new OnPublishItemClickListener() {
            @Override
            public void onPublishItemClick(int position) {

                // The option index maps to entire_state as 0 -> "2", 1 -> "0", 2 -> "1". Each
                // choice reloads the list from page 1 under a progress dialog.
                pageIndex = 1;
                // A position outside 0 to 2 still resets pageIndex but starts no reload.
                switch (position){
                    case 0:
                        entire_state="2";
                        showProgressDialog();
                        getDataListInThread();
                        break;
                    case 1:
                        entire_state="0";
                        showProgressDialog();
                        getDataListInThread();
                        break;
                    case 2:
                        entire_state="1";
                        showProgressDialog();
                        getDataListInThread();
                        break;
                }
            }

            @Override
            public void onHotelScreenClick(final String level, final String card) {


            }
        });
    }

    @Override
    protected List<RentMainInModel> getDataList(int pageindex) {
        // A missing or empty saved user id is replaced by "0" before the request.
        String user_id= UserInfoUtils.getUserInfo(context,"user_id");
        if(TextUtils.isEmpty(user_id))
            user_id="0";
        // The request reads the field pageIndex, not the pageindex parameter, and passes "1" as
        // the fourth argument where the landlord screen passes "0".
        String result = RentDataManager.getRentList(pageIndex,user_id,entire_state,"1","0","0");
        // The response code goes into the inherited code field before the result array is parsed
        // into RentMainInModel rows.
        code= JsonParse.getResponceCode(result);
        List<RentMainInModel> list = ModelUtils.getModelList("code", "result", RentMainInModel.class, result, true);
        return list;
    }

    @Override
    protected SimpleBaseAdapter<RentMainInModel> instanceAdapter(List<RentMainInModel> list) {
        // Rows are drawn by RentInListAdapter over the given list.
        return new RentInListAdapter(context, list);
    }
    private void deleteRentHouse(final String id,final RentMainInModel row){
        // The network call runs off the UI thread; its response code and the row return
        // through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result=RentDataManager.deleteRentHouse(id);
                int code=JsonParse.getResponceCode(result);
                // obtainMessage takes a pooled message already targeted at this handler. arg1
                // carries the response code and obj carries the row to remove.
                Message msg=handler.obtainMessage();
                msg.what=DELETE_DATA;
                msg.arg1=code;
                msg.obj=row;
                handler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * Only the positive button starts the delete. The negative button, a touch outside the dialog
     * or the back key just close it.
     */
    private void showDeleteDialog(final String id, final RentMainInModel row) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //    设置Title的内容
        builder.setTitle(R.string.hint);
        //    设置Content来显示一个信息
        builder.setMessage(R.string.quit_del_rent_info);
        //    设置一个PositiveButton
        builder.setPositiveButton(R.string.quit_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRentHouse(id,row);
                        dialog.dismiss();

                    }
                });
        //    设置一个NegativeButton
        builder.setNegativeButton(R.string.negative,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        //    显示出该对话框
        AlertDialog create = builder.create();
        create.setCanceledOnTouchOutside(true);
        create.show();
    }
}
