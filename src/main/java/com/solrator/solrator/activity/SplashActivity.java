/*
 * Full-screen portrait launch screen that sends the user to GuideActivity or MainActivity
 * depending on the "isFirst" preference, which defaults to true. On first entry it posts handler
 * message 1 with a 2-second delay. Otherwise it shows the skip text and starts a 4-second
 * countdown that refreshes that text every second and opens MainActivity when it finishes. Tapping
 * skip opens MainActivity at once. Both skip and onDestroy cancel the timer and the pending
 * messages so that no second jump fires.
 */
package com.solrator.solrator.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.jiacaizichan.baselibrary.utils.ActivityLink;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.splash_ac_tv_enter)
    TextView mTvEnter;

    private EnterCountDownTimer countDownTimer;
    /**
     * Message 1 opens GuideActivity and message 2 opens MainActivity; this file only ever sends
     * message 1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://第一次经过引导页
                    jumpTo(SplashActivity.this, GuideActivity.class);
                    break;
                case 2://非第一次进入App,等待4秒跳转页面
                    jumpTo(SplashActivity.this, MainActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
        setContentView(R.layout.activity_splash);
        // Must come after setContentView so that mTvEnter exists when navigateOnStart makes it
        // visible.
        ButterKnife.bind(this);

        navigateOnStart();
    }

    private void navigateOnStart() {
        //初始化Activity联动关闭工具
        ActivityLink.add(this);
        //是否第一次进入App,是则跳转引导开屏页,否则跳转首页
        boolean isFirst = (boolean) SharedPreferencesUtil.get(getApplicationContext(), "isFirst", true);
        if (isFirst) {//引导页跳转
            handler.sendEmptyMessageDelayed(1, 2 * 1000);
        } else {
            mTvEnter.setVisibility(View.VISIBLE);
            // 4000 ms total with 1000 ms ticks; onFinish opens MainActivity.
            countDownTimer = new EnterCountDownTimer(4000, 1000);
            countDownTimer.start();
        }
    }

    @OnClick(R.id.splash_ac_tv_enter)
    public void enterHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Cancelling stops onFinish from starting MainActivity a second time, and removing the
        // messages stops a delayed jump.
        countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * 跳转页面
     * @param context Context
     * @param clazz Class
     */
    private void jumpTo(Context context, Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
        // Finishing the splash means Back from the target screen does not return here.
        finish();
    }

    /**
     * 系统在Activity被销毁时调用，以释放资源。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityLink.remove(this);

        // Clears any delayed navigation message so that a destroyed splash never starts another
        // screen.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class EnterCountDownTimer extends CountDownTimer {

        public EnterCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //每隔一秒刷新剩余秒数
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 3999 ms left shows 3.
            mTvEnter.setText(millisUntilFinished / 1000 + "跳过");
        }

        @Override
        public void onFinish() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

}
