/*
 * Lists three optional verifications (work, social security and housing fund) and starts each one.
 * Their states are read from SharedPreferences into certStates, which the adapter renders. Tapping
 * work opens WorkVerifyActivity for a result that updates its row. Tapping either of the other
 * two, unless it is already verified, configures mxParam and starts the Moxie SDK. The SDK's
 * callback stores a success both in preferences and in certStates. The confirm button either
 * closes the screen or moves on to ProduceActivity, depending on the flag extra.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.UserVerifyAdapter;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.moxie.client.exception.MoxieException;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;

public class OptionalVerifyActivity extends BaseActivity implements UserVerifyAdapter.OnItemClickListener {

    @BindView(R.id.optional_verify_ac_rv)
    RecyclerView mRv;

    @BindView(R.id.optional_verify_ac_btn_sure)
    Button mBtnSure;

    private String[] titles;
    private String[] descriptions;
    private int[] iconIds;
    private String[] rewards;
    /**
     * Index 0 is work, 1 is social security and 2 is fund, matching titles. The adapter holds this
     * array, so changing a slot and then notifying redraws that row.
     */
    private int[] certStates;

    private int accumulationCert;
    private int socialCert;
    private int companyCert;
    private String userId;
    private int flag;

    private UserVerifyAdapter adapter;

    /**
     * Built once in initViews with the user id. Each tap that reaches the SDK sets its colours and
     * task type first, so the task type stays whatever was last set.
     */
    private MxParam mxParam;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_optional_verify;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        mRv.setLayoutManager(new LinearLayoutManager(mContext));

        setTitleText("可选认证");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initViews() {
        // A flag of 1 turns the button into a plain confirm that only closes this screen. Any
        // other value, including the default 2, goes on to ProduceActivity.
        flag = getIntent().getIntExtra("flag", 2);
        if (flag == 1) {
            mBtnSure.setText("确认");
        }

        // 2 is the default when nothing is stored. A value of 1 is what onItemClick treats as
        // already verified.
        accumulationCert = (int) SharedPreferencesUtil.get(mContext, "accumulationCert", 2);
        socialCert = (int) SharedPreferencesUtil.get(mContext, "socialCert", 2);
        companyCert = (int) SharedPreferencesUtil.get(mContext, "cempenyCert", 2);
        // The SDK user id is the stored mobile value, or an empty string when none is stored.
        userId = (String) SharedPreferencesUtil.get(mContext, "mobile", "");

        mxParam = new MxParam();
        mxParam.setUserId(userId);
        mxParam.setApiKey("YOUR_MOXIE_API_KEY");

        titles = new String[]{"工作认证", "社保", "公积金"};
        descriptions = new String[]{"提升审核通过率", "提升审核通过率", "可绑定多个账号"};
        iconIds = new int[]{R.drawable.icon_verify_work, R.drawable.icon_verify_security, R.drawable.icon_verify_fund};
        rewards = new String[]{"认证后+50", "认证后+50", "认证后+60"};
        // Ordered to match titles, not the order in which the three preferences were read above.
        certStates = new int[]{companyCert, socialCert, accumulationCert};

        adapter = new UserVerifyAdapter(mContext, titles, descriptions, rewards, iconIds, certStates);
        adapter.setOnItemClickListener(this);
        mRv.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.cut_off_line));
        mRv.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onItemClick(View view, int position, int state) {
        mxParam.setThemeColor("#2BDCC5");
        mxParam.setBannerBgColor("#2BDCC5");
        // Position 0 leaves through return, so only the social security and fund rows reach the
        // SDK start below.
        switch (position) {
            case 0:
                Intent intent = new Intent(mContext, WorkVerifyActivity.class);
                // Request code 1 is the case handled in onActivityResult.
                startActivityForResult(intent, 1);
                return;

            case 1:
                // state is the row's value as passed by the adapter. A value of 1 stops a second
                // verification before the SDK is started.
                if (state == 1) {
                    showToast("社保已经认证，无需再次认证");
                    return;
                }

                mxParam.setTaskType("security");
                break;

            case 2:
                if (state == 1) {
                    showToast("公积金已经认证，无需再次认证");
                    return;
                }

                mxParam.setTaskType("fund");
                break;
        }

        MoxieSDK.getInstance().start(this, mxParam, new MoxieCallBack() {
            @Override
            public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                // A null payload skips every case and ends at return false.
                if (moxieCallBackData != null) {
                    switch (moxieCallBackData.getCode()) {
                        case -4:
                            LogUtil.error("导入失败" + moxieCallBackData.getMessage());
                            showToast("认证失败，请稍后重试");
                            break;

                        case -3:
                            LogUtil.error("导入失败(魔蝎数据服务异常)");
                            showToast("认证失败");
                            break;

                        case -2:
                            LogUtil.error("导入失败(平台方服务问题)");
                            showToast("认证失败");
                            break;

                        case -1:
                            showToast("认证失败");
                            break;

                        case 0:
                            LogUtil.error("导入失败");
                            showToast("认证失败，请稍后重试");
                            break;

                        case 1:
                            /** 任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态 */
                            LogUtil.info("任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");

                            // Only "fund" and "security" update a state. Any other task type still
                            // finishes the SDK and calls notifyDataSetChanged() on the adapter.
                            String taskType = moxieCallBackData.getTaskType();
                            switch (taskType) {
                                case "fund":
                                    // Each successful task writes chooseCert as well as its own
                                    // key.
                                    SharedPreferencesUtil.put(OptionalVerifyActivity.this.mContext, "accumulationCert", 1);
                                    SharedPreferencesUtil.put(OptionalVerifyActivity.this.mContext, "chooseCert", 1);
                                    certStates[2] = 1;
                                    showToast("公积金认证成功");
                                    break;

                                case "security":
                                    certStates[1] = 1;
                                    SharedPreferencesUtil.put(OptionalVerifyActivity.this.mContext, "socialCert", 1);
                                    SharedPreferencesUtil.put(OptionalVerifyActivity.this.mContext, "chooseCert", 1);

                                    showToast("社保认证成功");
                                    break;
                            }

                            // Ends the SDK session before the list is redrawn with the new state.
                            moxieContext.finish();
                            adapter.notifyDataSetChanged();

                            return true;

                        case 2:
                            // Code 2 only logs and shows a toast. Preferences and certStates stay
                            // unchanged, so the row keeps its old state.
                            if (moxieCallBackData.isLoginDone()) {
                                /** 任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，
                                 * 建议轮询APP服务端接口查询任务/业务最新状态*/
                                LogUtil.info("任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，" +
                                        "建议轮询APP服务端接口查询任务/业务最新状态");
                                showToast("后台正在认证");
                                break;
                            }

                            /** 任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，
                             * 建议轮询APP服务端接口查询任务/业务最新状态*/
                            LogUtil.info("任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，" +
                                    "建议轮询APP服务端接口查询任务/业务最新状态");
                            showToast("后台正在登录");
                            break;
                    }
                }
                return false;
            }

            @Override
            public void onError(MoxieContext moxieContext, MoxieException e) {
                // Defers to the callback's default error handling. No state here is updated on
                // error.
                super.onError(moxieContext, e);
            }
        });

    }

    @OnClick(R.id.optional_verify_ac_btn_sure)
    public void finishOrNext(View view) {
        if (flag == 1) {
            this.finish();
            return;
        }

        startActivity(new Intent(mContext, ProduceActivity.class));
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return leaves the work row as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Read only after RESULT_OK. A result without the extra falls back to 2, the same
                // default used when reading preferences.
                companyCert = data.getIntExtra("isVerify", 2);
                certStates[0] = companyCert;
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
