/*
 * Lists three settings entries through SettingAdapter and handles their clicks here, turning each
 * row position into the activity to start.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.SettingAdapter;
import com.jiacaizichan.baselibrary.activity.BaseActivity;

/**
 * 设置：修改密码、修改手机号、意见反馈
 */
public class SettingActivity extends BaseActivity implements SettingAdapter.OnItemClickListener {

    @BindView(R.id.setting_ac_rv)
    RecyclerView mRv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitleText("设置");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The row order must match the cases in onItemClick: position 0, position 1, and
        // everything else.
        SettingAdapter adapter = new SettingAdapter(mContext, new String[]{"修改密码", "修改手机号", "意见反馈"});
        adapter.setOnItemClickListener(this);
        mRv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        switch (position) {
            case 0:
                intent.setClass(mContext, ChangePassActivity.class);
                break;
            case 1:
                intent.setClass(mContext, ChangePhoneActivity.class);
                break;
            // Any position other than 0 or 1 opens SuggestActivity, so a fourth row would open it
            // too unless a case is added.
            default:
                intent.setClass(mContext, SuggestActivity.class);
                break;
        }
        // This screen stays open beneath the one it starts, so Back returns to the settings list.
        startActivity(intent);
    }
}
