/*
 * Shows a ViewPager of guide pages. The enter button saves isFirst as false, opens MainActivity
 * and closes this screen.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.adapter.MyGuideViewPagerAdapter;

/**
 * 引导页：首次进入App时由SplashActivity打开，翻看引导图后进入首页，此后不再显示。
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ((ViewPager) findViewById(R.id.guide_ac_vp)).setAdapter(new MyGuideViewPagerAdapter());
        findViewById(R.id.guide_ac_btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved as a Boolean, so anyone reading isFirst must pass a Boolean default to
                // SharedPreferencesUtil.get.
                SharedPreferencesUtil.put(GuideActivity.this, "isFirst", false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing takes the guide off the back stack, so Back from MainActivity does not
                // return here.
                finish();
            }
        });
    }
}
