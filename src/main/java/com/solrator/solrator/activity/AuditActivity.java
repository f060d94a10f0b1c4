/*
 * Shows the review status of the user's loan application as a three-step progress track. init sets
 * up the title bar and then calls loadData, which asks the server for the status of the current
 * sessionId on an IO thread and handles the reply on the main thread. A reply with code 1 either
 * shows the "no loan" image, when the reply has no bank card name, or passes the bean to
 * showStatus. showStatus fills in the amount, card and date, then colours each step from whichever
 * status dates are non-null. Code 101 sends the user to login, and any other code toasts the
 * server's message.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.OrderStatusInfoBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuditActivity extends BaseActivity {
    @BindView(R.id.audit_ac_status)
    TextView mTvStatus;//申请审核状态
    @BindView(R.id.audit_ac_tv_money)
    TextView mTvMoney;//借款金额
    /**
     * Hidden together with the second bar only when the application fails before it is approved,
     * so the track ends at the rejected step.
     */
    @BindView(R.id.audit_ac_rv2)
    RelativeLayout mRl;//第二个横条layout
    @BindView(R.id.audit_ac_iv_no)
    ImageView mIvNo;//还没借款
    /**
     * Shown or hidden opposite to mIvNo: visible when status details exist, gone when the reply
     * has no bank card name.
     */
    @BindView(R.id.audit_ac_ll_have)
    LinearLayout mLlHave;
    @BindView(R.id.audit_ac_tv_bank)
    TextView mTvBank;//银行卡
    @BindView(R.id.audit_ac_tv_time)
    TextView mTvTime;//申请时间
    @BindView(R.id.audit_ac_tv_content1)
    TextView mTvcontent1;//特殊状态第二步的显示
    @BindView(R.id.audit_ac_tv_content2)
    TextView mTvcontent2;//特殊状态第三步的显示

    /**
     * Bound in track order: index 0 is the first step. showStatus styles mIvs.get(i) together with
     * mTvs.get(i), so each bar goes with the step label of the same index.
     */
    @BindViews({R.id.audit_ac_tv_upload0, R.id.audit_ac_tv_upload1, R.id.audit_ac_tv_upload2})
    List<TextView> mTvs;//3个步骤 文字

    @BindViews({R.id.audit_ac_iv0, R.id.audit_ac_iv1})
    List<ImageView> mIvs;//2个竖条
    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        loadData();
    }

    private void initTitleBar() {
        setTitleText("审核状态");
        setLeftIcon(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                AuditActivity.this.finish();
            }
        });
    }

    /**
     * Shows the loading indicator before the request starts. Every path clears it: onCompleted
     * after a handled reply, or onError on failure. RxJava does not call onCompleted after
     * onError, so each callback must hide the indicator itself.
     */
    private void loadData() {
        showLoading();
        ApiManager.getInstance().getService().getUserStatus(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.log(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped and receives Object, so the reply is cast here
                        // to the bean that getUserStatus is expected to emit.
                        handleResult((OrderStatusInfoBean)o);
                    }

                    public void handleResult(OrderStatusInfoBean bean) {
                        int code =  bean.getCode();
                        switch (code){
                            case 1:
                                // TextUtils.isEmpty covers both null and "". Either one means
                                // there is nothing to show, so the details block is swapped for
                                // the placeholder image and showStatus is never called.
                                if (TextUtils.isEmpty(bean.getBankcardName())){
                                    mLlHave.setVisibility(View.GONE);
                                    mIvNo.setVisibility(View.VISIBLE);
                                }else{
                                    showStatus(bean);
                                }
                                break;
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                // Opens the login screen and finishes this one, so pressing Back
                                // does not return to a status page whose session is gone.
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Picks one of four track states by checking payDate first, then passDate, then failedDate.
     * For example, a payDate with no passDate still counts as fully successful. A passDate
     * together with a failedDate marks step 3 as failed. A failedDate alone marks step 2 as
     * failed. With no dates at all, only step 1 is complete. Bar images follow one pattern: bar3
     * after two completed steps, bar2 between a completed step and a pending one, bar1 between two
     * pending steps.
     */
    private void showStatus(OrderStatusInfoBean bean) {
        mLlHave.setVisibility(View.VISIBLE);
        mIvNo.setVisibility(View.GONE);
        mTvMoney.setText(bean.getLoanMoney()+"");
        mTvBank.setText(bean.getBankcardName());
        mTvTime.setText(bean.getUserStatus().getCreditDate());

        Drawable green = getResources().getDrawable(R.drawable.icon_audit_pass);
        Drawable gray = getResources().getDrawable(R.drawable.icon_audit_non_arrival);
        Drawable red = getResources().getDrawable(R.drawable.icon_audit_no_pass);
        if (bean.getUserStatus().getPayDate()!=null){
            //申请通过，款已到账
            mTvStatus.setText("申请成功");
            mTvs.get(0).setTextColor(Color.parseColor("#48C21B"));
            mTvs.get(0).setCompoundDrawablesWithIntrinsicBounds(green,null,null,null);
            mIvs.get(0).setImageResource(R.drawable.icon_audit_vertical_bar3);

            mTvs.get(1).setTextColor(Color.parseColor("#48C21B"));
            mTvs.get(1).setCompoundDrawablesWithIntrinsicBounds(green,null,null,null);
            mIvs.get(1).setImageResource(R.drawable.icon_audit_vertical_bar3);

            mTvs.get(2).setTextColor(Color.parseColor("#48C21B"));
            mTvs.get(2).setCompoundDrawablesWithIntrinsicBounds(green,null,null,null);
        }else if (bean.getUserStatus().getPassDate()!=null){
            if (bean.getUserStatus().getFailedDate()!=null){
                //审核通过后申请失败
                mTvStatus.setText("申请失败");
                mTvs.get(0).setTextColor(Color.parseColor("#48C21B"));
                mTvs.get(0).setCompoundDrawablesWithIntrinsicBounds(green,null,null,null);
                mIvs.get(0).setImageResource(R.drawable.icon_audit_vertical_bar3);

                mTvs.get(1).setTextColor(Color.parseColor("#48C21B"));
                mTvs.get(1).setCompoundDrawablesWithIntrinsicBounds(green,null,null,null);
                mIvs.get(1).setImageResource(R.drawable.icon_audit_vertical_bar3);

                // Failure after approval: steps 1 and 2 stay complete, and step 3's label, detail
                // text and icon switch to the rejection style.
                mTvs.get(2).setTextColor(Color.parseColor("#ff0000"));
                mTvs.get(2).setText("申请失败");
                mTvcontent2.setText("您的申请已被拒绝了，详情请联系客服");
                mTvcontent2.setTextColor(Color.parseColor("#ff0000"));
                mTvs.get(2).setCompoundDrawablesWithIntrinsicBounds(red,null,null,null);
            }else{
                //申请通过，等待到账
                mTvStatus.setText("申请通过");
                mTvs.get(0).setTextColor(Color.parseColor("#48C21B"));
                mTvs.get(0).setCompoundDrawablesWithIntrinsicBounds(green,null,null,null);
                mIvs.get(0).setImageResource(R.drawable.icon_audit_vertical_bar3);

                mTvs.get(1).setTextColor(Color.parseColor("#48C21B"));
                mTvs.get(1).setCompoundDrawablesWithIntrinsicBounds(green,null,null,null);
                mIvs.get(1).setImageResource(R.drawable.icon_audit_vertical_bar2);

                mTvs.get(2).setTextColor(Color.parseColor("#999999"));
                mTvs.get(2).setCompoundDrawablesWithIntrinsicBounds(gray,null,null,null);
            }
        }else{
            if (bean.getUserStatus().getFailedDate()!=null){
                //申请失败
                mTvStatus.setText("申请失败");
                mTvs.get(0).setTextColor(Color.parseColor("#48C21B"));
                mTvs.get(0).setCompoundDrawablesWithIntrinsicBounds(green,null,null,null);
                mIvs.get(0).setImageResource(R.drawable.icon_audit_vertical_bar3);

                // Failure before approval: step 2 carries the rejection, and its detail goes in
                // mTvcontent1 rather than mTvcontent2.
                mTvs.get(1).setTextColor(Color.parseColor("#ff0000"));
                mTvs.get(1).setText("申请失败");
                mTvcontent1.setText("您的申请已被拒绝了，详情请联系客服");
                mTvcontent1.setTextColor(Color.parseColor("#ff0000"));
                mTvs.get(1).setCompoundDrawablesWithIntrinsicBounds(red,null,null,null);
                // Hiding the second bar and mRl cuts the track after step 2, so no third step
                // appears after a rejection.
                mIvs.get(1).setVisibility(View.GONE);
                mRl.setVisibility(View.GONE);
            }else{
                //申请提交
                mTvStatus.setText("申请提交");
                mTvs.get(0).setTextColor(Color.parseColor("#48C21B"));
                mTvs.get(0).setCompoundDrawablesWithIntrinsicBounds(green,null,null,null);
                // Only the first step is done, so bar 0 gets the "current" image and both later
                // steps stay in the pending colour with the gray icon.
                mIvs.get(0).setImageResource(R.drawable.icon_audit_vertical_bar2);

                mTvs.get(1).setTextColor(Color.parseColor("#999999"));
                mTvs.get(1).setCompoundDrawablesWithIntrinsicBounds(gray,null,null,null);
                mIvs.get(1).setImageResource(R.drawable.icon_audit_vertical_bar1);

                mTvs.get(2).setTextColor(Color.parseColor("#999999"));
                mTvs.get(2).setCompoundDrawablesWithIntrinsicBounds(gray,null,null,null);
            }
        }
    }
}
