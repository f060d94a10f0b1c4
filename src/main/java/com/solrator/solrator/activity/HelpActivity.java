/*
 * Shows a screen with a back button and a vertical list built by HelpAdapter from drawable
 * resource ids.
 */
package com.solrator.solrator.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.HelpAdapter;
import com.jiacaizichan.baselibrary.activity.BaseActivity;

/**
 * 帮助中心：帮助指南图片
 */
public class HelpActivity extends BaseActivity {

    @BindView(R.id.help_ac_rv)
    RecyclerView mRv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitleText("帮助中心");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Adding a guide image means adding its drawable id to this array.
        mRv.setAdapter(new HelpAdapter(mContext, new int[]{R.drawable.img_help1, R.drawable.img_help2}));
    }
}
