/*
 * Shows a paged list of the signed-in user's posts, filtered by post type, built on
 * BaseListViewFragment, which provides list, type, pageIndex and the loading calls. getDataList
 * fetches one page using the stored user id and the current type. instanceAdapter keeps the
 * adapter so later deletes can refresh it. A swipe menu offers deletion: getRemove asks for
 * confirmation, deletePost sends the request on a worker thread, and the handler removes the row
 * and redraws. The top-right button opens the post editor for logged-in, audited users and the
 * login screen otherwise.
 */
package com.albetia.baodian.han.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.albetia.baodian.han.LoginActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.ReleasePostActivity;
import com.albetia.baodian.han.adapter.PlasticPostBarAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.PlasticPostBarModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeMenuCreator;
import com.albetia.baodian.han.view.swipe.SwipeMenuItem;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class MyPostFragment extends BaseListViewFragment<PlasticPostBarModel> implements View.OnClickListener{
    private PlasticPostBarAdapter adapter;
    /**
     * The message what value for delete results; it is the only case the handler handles.
     */
    private final int DELETE_CODE = 1;

    @Override
    protected void initValues() {
        super.initValues();
        titleTextView.setText(R.string.my_post);
        radioGroup.setVisibility(View.VISIBLE);
        getDataListInThread();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        rightLayout.setOnClickListener(this);
        // Every row gets the same single red delete item, 90 dp wide.
        listView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create delete menu item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DensityUtils.dip2px(context,90));
                // set item title
                deleteItem.setTitle(R.string.del);
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        });
        listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Looks up the row at the menu's position in list and passes both its id and the
                // object, so the handler can later remove exactly that object.
                getRemove(list.get(position).getPost_id(), list.get(position));
                return false;
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps each tab to the type code sent with the request; ask maps to "4" and
                // operation to "3". An unmatched id keeps the previous type but still reloads.
                switch (i) {
                    case R.id.rb_plastic_post_all:
                        type = "0";
                        break;
                    case R.id.rb_plastic_post_undergo:
                        type = "1";
                        break;
                    case R.id.rb_plastic_post_vent:
                        type = "2";
                        break;
                    case R.id.rb_plastic_post_ask:
                        type = "4";
                        break;
                    case R.id.rb_plastic_post_operation:
                        type = "3";
                        break;
                }
                // Resets paging so that the new filter is fetched from its first page.
                pageIndex = 1;
                showProgressDialog();
                getDataListInThread();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click at position 0 only ends the refresh state; clicks on other rows do
                // nothing here.
                if (position == 0) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_base_top_more:
                // A user who is not logged in goes to the login screen. A logged-in user whose
                // is_audit is anything other than "1" only sees a toast.
                if (UserInfoUtils.isLogin(context)) {
                    String is_audit = UserInfoUtils.getUserInfo(context, "is_audit");
                    if (is_audit.equals("1")) {
                        Intent intent = new Intent(context, ReleasePostActivity.class);
                        startActivity(intent);
                    } else {
                        TipUtils.showToast(context, R.string.post_unaudited);
                    }

                }else {
                    Intent intent=new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected List<PlasticPostBarModel> getDataList(int pageindex) {
        String userid = UserInfoUtils.getUserInfo(context, "user_id");
        // This is a blocking network call; the stored user id, the page index and the current type
        // filter are all passed to it.
        String str = EncyclopediasDataManager.getPlasticPostList(pageindex, type, userid);
        Log.i("9", "rdsjdjidf====" + str);
        List<PlasticPostBarModel> plasticPostBarList = ModelUtils.getModelList("code", "result", PlasticPostBarModel.class, str, true);
        return plasticPostBarList;
    }

    @Override
    protected SimpleBaseAdapter<PlasticPostBarModel> instanceAdapter(List<PlasticPostBarModel> list) {
        // Kept in a field so the delete handler can call notifyDataSetChanged on it.
        adapter = new PlasticPostBarAdapter(context, list);
        return adapter;
    }

    private void getRemove(final String id, final PlasticPostBarModel row) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.point));
        builder.setMessage(getString(R.string.delete_post));
        // Only the positive button deletes; the negative one does nothing beyond letting the
        // dialog close.
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePost(id, row);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog1 = builder.create();
        dialog1.show();
    }

    /**
     * Runs the delete off the main thread. The response is Base64-decoded before the code is
     * parsed, and the code travels to the handler in arg1, with the row in obj.
     */
    private void deletePost(final String post_id, final PlasticPostBarModel row) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking request, so it runs here rather than on the main thread.
                String str = EncyclopediasDataManager.deletePost(post_id);
                String result = Base64Utils.decode(str, Base64.NO_WRAP);
                int code = JsonParse.getResponceCode(result);
                Message msg = new Message();
                msg.what = DELETE_CODE;
                msg.arg1 = code;
                // The row travels with the message, so the handler removes the object that was
                // swiped even if positions have changed in the meantime.
                msg.obj = row;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses any progress dialog before acting on the message.
            dismissProgressDialog();
            switch (msg.what) {
                case DELETE_CODE:
                    int code = msg.arg1;
                    // A code of -1 reports a network error, 100 a successful delete, and any other
                    // value a failed delete.
                    if (code == -1) {
                        TipUtils.showToast(context, R.string.net_error);
                    } else if (code == 100) {
                        // Removes the deleted row locally instead of refetching, so the list keeps
                        // its loaded pages.
                        list.remove(msg.obj);
                        adapter.notifyDataSetChanged();
                        TipUtils.showToast(context, R.string.delete_su);
                    } else {
                        TipUtils.showToast(context, R.string.delete_fa);
                    }
                    break;
            }
        }
    };
}
