/*
 * Declares a BaseActivity whose three setup hooks are empty, so it adds nothing to what
 * BaseActivity shows.
 */
package com.albetia.baodian.han;

import com.albetia.utils.ui.BaseActivity;

/**
 * 只更新简历中的某一项数据
 */
public class EditResumeBySingleActivity extends BaseActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListeners() {

    }

}
