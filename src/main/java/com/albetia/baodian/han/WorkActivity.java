/*
 * Hosts the recruitment screen: one ParTimeJobFragment in fl_work_content, whose full_state
 * argument picks what it shows, switched by a radio group. The full-time button loads "1",
 * part-time loads "0" and my-publish loads "2", while the need-recruit button opens the publishing
 * screen instead. The last two need a logged-in user whose is_audit value is not "0". currentFrag
 * remembers the tab that is really showing, so a refused tap can move the radio check back to it.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.albetia.baodian.han.fragment.ParTimeJobFragment;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.utils.DialogUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 招工主页面
 */
public class WorkActivity extends BaseDataActivity implements View.OnClickListener {
    private RadioGroup radioGroup;
    /**
     * Request code for the publishing screen, matched in onActivityResult.
     */
    private static final int PUBLISH_RECRUIT = 1;
    /**
     * Tab index on show: 0 full-time, 1 part-time, 3 my-publish; it is never set to 2, so
     * setCurrentFrag has no case for 2.
     */
    private int currentFrag = 0;

    @Override
    protected void initView() {
        View contentView = View.inflate(context, R.layout.activity_work, null);
        radioGroup = getView(contentView, R.id.rg_work_group);
        addViewToContainer(contentView);
    }

    @Override
    protected void initValues() {
        topHeaderLayout.setVisibility(View.GONE);
        // With the from extra set, only my-publish is shown and the tabs are hidden; currentFrag
        // stays 0 but the radio group is no longer visible.
        if (getIntent().getBooleanExtra("from", false)){
            setChoosedFragment("2");
            radioGroup.setVisibility(View.GONE);
        }else {
            setChoosedFragment("1");
        }
        onFirstLoadSuccess();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }

    @Override
    protected void initListeners() {
        // Each child gets a click listener, so onClick runs on every tap, including a tap on a
        // button that is already checked.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setOnClickListener(this);
        }
        moreBaseTextView.setOnClickListener(this);
    }

    /**
     * 设置当前选择的frag
     */
    private void setCurrentFrag(){
        // Re-checks the radio button for currentFrag. A tapped radio button is already checked
        // when onClick runs, so this undoes that check when the tap is refused or opens another
        // screen.
        switch (currentFrag){
            case 0:
                radioGroup.check(R.id.rb_full_time_job);
                break;
            case 1:
                radioGroup.check(R.id.rb_part_time_job);
                break;
            case 3:
                radioGroup.check(R.id.rb_my_publish);
                break;
            default:
                break;
        }
    }

    /**
     * 把Fragment添加到界面中
     *
     * @param full_state 当前页面
     */
    private void setChoosedFragment(String full_state) {
        // A new fragment always replaces the current one, so each switch starts the content fresh.
        // commitAllowingStateLoss keeps the commit from throwing when it runs after state is
        // saved, which can happen when it is called from onActivityResult.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        ParTimeJobFragment full_fragment = new ParTimeJobFragment();
        bundle.putString("full_state", full_state);
        full_fragment.setArguments(bundle);
        FragmentTransaction full_ft = supportFragmentManager.beginTransaction();
        full_ft.replace(R.id.fl_work_content, full_fragment);
        full_ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from the publishing request is handled, and data must then carry
        // full_state. A value of "0" switches to the part-time tab with fragment "0"; any other
        // value switches to the full-time tab with "1".
        switch (requestCode) {
            case PUBLISH_RECRUIT:
                switch (resultCode) {
                    case 1:
                        if (data.getStringExtra("full_state").equals("0")) {
                            currentFrag = 1;
                            setCurrentFrag();
                            setChoosedFragment("0");
                        } else {
                            currentFrag = 0;
                            setCurrentFrag();
                            setChoosedFragment("1");
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_full_time_job:
                currentFrag = 0;
                setCurrentFrag();
                setChoosedFragment("1");
                break;
            case R.id.rb_part_time_job:
                currentFrag = 1;
                // No setCurrentFrag call is needed here because the tapped button is already the
                // checked one.
                setChoosedFragment("0");
                break;
            case R.id.rb_need_recruit:
                // Not logged in: the check returns to the current tab and the login screen opens,
                // and the fragment stays as it is.
                if (!UserInfoUtils.isLogin(context)){
                    setCurrentFrag();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // An is_audit value of "0" keeps the current tab and shows a notice whose two
                // buttons both just close it. Otherwise the current tab stays checked while the
                // publishing screen opens for a result.
                if (UserInfoUtils.getUserInfo(context, "is_audit").equals("0")) {
                    setCurrentFrag();
                    DialogUtils.showOptionDialog(context, getString(R.string.not_audit_recruit), new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }, new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }, false);
                } else {
                    setCurrentFrag();
                    Intent intent = new Intent(context,PublishRecuritmentActivity.class);
                    startActivityForResult(intent,PUBLISH_RECRUIT);
                }
                break;
            case R.id.rb_my_publish:
                if (!UserInfoUtils.isLogin(context)){
                    setCurrentFrag();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (UserInfoUtils.getUserInfo(context, "is_audit").equals("0")) {
                    setCurrentFrag();
                    DialogUtils.showOptionDialog(context, getString(R.string.not_audit_publish), new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }, new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }, false);
                } else {
                    // Only this branch sets currentFrag to 3, so a later refused tap restores the
                    // my-publish check.
                    currentFrag = 3;
                    setChoosedFragment("2");
                }
                break;
            default:
                break;
        }
    }
}
