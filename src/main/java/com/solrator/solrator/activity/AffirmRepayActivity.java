package com.solrator.solrator.activity;

import android.os.Bundle;

import com.solrator.solrator.R;
import com.jiacaizichan.baselibrary.activity.BaseActivity;

/**
 * Shows activity_affirm_repay only. initView and initData are empty, so no views or requests are
 * set up.
 */
public class AffirmRepayActivity extends BaseActivity {


    @Override
    public void init(Bundle bundle) {
        initView();
        initData();
    }
    private void initView(){

    }
    private void initData(){

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affirm_repay;
    }
}
