/*
 * Shows a screen with a back button and a two-row list built by AboutUsAdapter from a string
 * array: the app's label and a version line.
 */
package com.solrator.solrator.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.AboutUsAdapter;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;

/**
 * 关于我们：应用名称和当前版本
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.about_us_ac_rv)
    RecyclerView mRv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitleText("关于我们");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Starts empty, so when the package lookup fails the version row still shows, as "当前版本 "
        // with nothing after it.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log(e.getMessage());
        }
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The app name is the manifest label, resolved through the PackageManager so that a
        // resource label comes back as text.
        mRv.setAdapter(new AboutUsAdapter(mContext, new String[]{
                getApplicationInfo().loadLabel(getPackageManager()).toString(), "当前版本 " + versionName}));
    }
}
