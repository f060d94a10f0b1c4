/*
 * Acts as a pass-through launcher: init opens MainActivity, switches this screen to portrait and
 * finishes it straight away.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.solrator.solrator.R;
import com.jiacaizichan.baselibrary.activity.BaseActivity;

public class Main4Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main4;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        finish();
    }

    @Override
    public void setScreenOrientation() {
        // This override asks for landscape, but init sets portrait again before finishing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
