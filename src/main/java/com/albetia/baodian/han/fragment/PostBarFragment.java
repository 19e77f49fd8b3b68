/*
 * Pages posts from EncyclopediasDataManager.getPlasticPostList, filtered by a type code that the
 * radio group sets; each change reloads from page 1. The top-right button opens
 * ReleasePostActivity for logged-in users whose is_audit is "1". Other logged-in users get a
 * toast, and users who are not logged in are sent to LoginActivity. When the release screen
 * returns result code 1001, onActivityResult puts the new post at the top of the shown list if it
 * fits the current filter. It refreshes the adapter that instanceAdapter stored.
 */
package com.albetia.baodian.han.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.albetia.baodian.han.LoginActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.ReleasePostActivity;
import com.albetia.baodian.han.adapter.PlasticPostBarAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.model.PlasticPostBarModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 帖子吧
 *
 */
public class PostBarFragment extends BaseListViewFragment<PlasticPostBarModel> implements View.OnClickListener {

    /**
     * Set by instanceAdapter and kept, so onActivityResult can refresh the list the adapter shows.
     */
    private PlasticPostBarAdapter adapter;

    @Override
    protected void initValues() {
        super.initValues();
        titleTextView.setText(R.string.post_bar);
        rightTextView.setText(R.string.release_post);
        radioGroup.setVisibility(View.VISIBLE);
        getDataListInThread();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        rightLayout.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons map to type codes; note that ask sends "4" and operation sends "3". An
                // id with no case here leaves type unchanged, but the list still reloads from page
                // 1.
                switch (checkedId) {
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
                pageIndex = 1;
                showProgressDialog();
                getDataListInThread();
            }
        });

        // Only the refresh header is handled; tapping a post does nothing here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_base_top_more:
                // Posting needs both a login and an audited account (is_audit "1").
                if (UserInfoUtils.isLogin(context)) {
                    if (UserInfoUtils.getUserInfo(context, "is_audit").equals("1")) {
                        Intent intent = new Intent(context, ReleasePostActivity.class);
                        // onActivityResult checks only the result code, not this request code 0.
                        startActivityForResult(intent, 0);
                    } else {
                        TipUtils.showToast(context, R.string.post_unaudited);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Description : 设置适配器
     */
    @Override
    protected SimpleBaseAdapter<PlasticPostBarModel> instanceAdapter(List<PlasticPostBarModel> list) {
        adapter = new PlasticPostBarAdapter(context, list);
        return adapter;
    }

    @Override
    protected List<PlasticPostBarModel> getDataList(int pageindex) {
        // The third argument is always "0" in this fragment.
        String result = EncyclopediasDataManager.getPlasticPostList(pageindex, type, "0");
        List<PlasticPostBarModel> list = ModelUtils.getModelList("code", "result", PlasticPostBarModel.class, result, true);
        Log.i("9","resu,t=="+result);
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 is the release screen's success result; data carries the new post as "model"
        // and its type code as "type".
        if (resultCode == 1001) {
            PlasticPostBarModel model = (PlasticPostBarModel) data.getSerializableExtra("model");
            String string = data.getStringExtra("type");
            // The post is shown only when its type matches the current filter, or when the filter
            // is "0" (all). Example: a type "2" post appears under filter "2" or "0" but not under
            // "1".
            if (string.equals(type) || type.equals("0")) {
                if (model != null && list == null) {
                    // No page is shown yet (the first is still loading or failed): page 1 is
                    // loaded again, with the new post.
                    onRefresh();
                } else if (model != null) {
                    list.add(0, model);
                    // The insert shifts the server's pages by one. While a further page can
                    // still come (the last one was full), the last row is dropped, as that page
                    // brings it back.
                    if (pageCount == 20) {
                        list.remove(list.size() - 1);
                    }
                    // The list is the one the adapter holds, with every page loaded so far.
                    adapter.notifyDataSetChanged();
                    onFirstLoadSuccess();
                }
            }
        }
    }

}
