/*
 * Shows a five-item verification checklist (bank card, carrier phone, e-commerce, QQ, education),
 * launches each check, and decides whether the required set is done. init builds the header text
 * and list, then loads each item's status from SharedPreferences into certStatuses, where 1 means
 * verified and any other value (default 2) means not verified. Tapping an item either opens
 * another activity for a result or starts a MoxieSDK task. Both routes write the new status into
 * certStatuses, persist it and raise the shared "step" counter. The back button and the confirm
 * button both recompute "mustCert" and store it before leaving, so other screens can read it from
 * preferences.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.UserVerifyAdapter;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.SpannableUtil;
import com.moxie.client.exception.MoxieException;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxLoginCustom;
import com.moxie.client.model.MxParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户认证
 */

public class UserVerifyActivity extends BaseActivity implements UserVerifyAdapter.OnItemClickListener {
    @BindView(R.id.user_verify_ac_rv)
    RecyclerView mRv;
    @BindView(R.id.user_verify_ac_btn_sure)
    Button mBtnSure;
    @BindView(R.id.tv_user_verify_notice)
    TextView mTvNotice;
    /**
     * Parallel arrays indexed by list position: 0 bank card, 1 carrier phone, 2 e-commerce, 3 QQ,
     * 4 education. Order and length must stay aligned, because onItemClick, the Moxie callback and
     * onActivityResult use these positions as fixed numbers.
     */
    private int[] iconResIds;
    private String[] certTitles;
    private String[] certDescriptions;
    private String[] certBonusTexts;
    private int[] certStatuses;
    private UserVerifyAdapter adapter;
    private String mobile;
    private String userName;
    private String idNumber;
    private MxParam moxieParam;
    /**
     * 1 when the required rule is met, 2 otherwise. It is recomputed on each back or confirm press
     * and persisted under "mustCert".
     */
    private int mustCert;
    private int verifiedCount;
    /**
     * 1 if either the Taobao or the Alipay status is 1, otherwise 2. It becomes slot 2 of
     * certStatuses.
     */
    private int ecommerceCert;
    /**
     * Taken from the "flag" extra. 1 makes confirm simply close the screen; any other value
     * (default 2) makes confirm enforce the rule and move forward.
     */
    private int launchFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_verify;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initViews();
        initData();
    }

    private void initViews() {

        // Colours from index 4 to the end, which is the bracketed rule text starting at the
        // full-width parenthesis; the first four characters keep the default colour.
        SpannableUtil spannableUtil = new SpannableUtil("以下认证（5选3，前两项为必须认证项）");
        SpannableString spannableString = spannableUtil
                .setColor(4, spannableUtil.length(), "#FF5601")
                .build();
        mTvNotice.setText(spannableString);

        mRv.setLayoutManager(new LinearLayoutManager(mContext));

        setTitleText("必备认证");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                // Same rule as btnSureClick: reset to not-met and count the statuses equal to 1
                // before testing.
                mustCert = 2;
                verifiedCount = 0;
                for (int i = 0; i < certStatuses.length; i++) {
                    if (certStatuses[i] == 1) {
                        verifiedCount++;
                    }
                }
                // Needs at least three verified items, with slots 0 and 1 both verified. For
                // example, {1,1,2,1,2} counts 3 and passes. {1,2,1,1,1} counts 4 but fails,
                // because the phone item is not verified.
                if (verifiedCount >= 3 && certStatuses[0] == 1 && certStatuses[1] == 1) {
                    mustCert = 1;
                }
                // Saved before finish, so the rule result is stored even when the user leaves by
                // the back button.
                SharedPreferencesUtil.put(mContext, "mustCert", mustCert);
                finish();
            }
        });
    }

    private void initData() {
        // 判断是哪个界面发起的intent
        launchFlag = getIntent().getIntExtra("flag", 2);
        if (launchFlag == 1) {
            mBtnSure.setText("确定");
        }
        //判断电商认证
        int taobaoCert = (Integer) SharedPreferencesUtil.get(mContext, "taobaoCert", 2);
        int alipayCert = (Integer) SharedPreferencesUtil.get(mContext,"alipayCert",2);
        if(taobaoCert == 1||alipayCert == 1){
            ecommerceCert = 1;
        }else{
            ecommerceCert = 2;
        }
        certTitles = new String[]{"银行卡认证", "手机认证", "电商认证", "QQ认证", "学历认证"};
        certDescriptions = new String[]{"可以绑定多个账号", "提升审核通过率", "提升审核通过率", "提升审核通过率", "选认证，可增加500额度"};
        iconResIds = new int[]{R.drawable.icon_verify_bank, R.drawable.icon_verify_phone, R.drawable.icon_verify_ec,
                R.drawable.icon_verify_qq, R.drawable.icon_verify_education};
        certBonusTexts = new String[]{"必认证+60", "必认证+50", "认证后+50", "认证后+90", "认证后+90"};
        // Missing preference keys default to 2, so an item with no stored status shows as
        // unverified.
        certStatuses = new int[]{(Integer) SharedPreferencesUtil.get(mContext,"bankcardCert",2),
                (Integer)SharedPreferencesUtil.get(mContext,"operationCert",2),
                ecommerceCert,
                (Integer)SharedPreferencesUtil.get(mContext,"qqCert",2),
                (Integer)SharedPreferencesUtil.get(mContext,"educationCert",2),};
        adapter = new UserVerifyAdapter(mContext, certTitles, certDescriptions, certBonusTexts, iconResIds, certStatuses);
        adapter.setOnItemClickListener(this);
        mRv.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.cut_off_line));
        mRv.addItemDecoration(divider);


        // The stored mobile number is the user id given to MoxieSDK; it is an empty string if it
        // was never saved.
        mobile = (String) SharedPreferencesUtil.get(mContext, "mobile", "");
        moxieParam = new MxParam();
        moxieParam.setUserId(mobile);
        moxieParam.setApiKey("YOUR_MOXIE_API_KEY");
    }

    @OnClick(R.id.user_verify_ac_btn_sure)
    public void btnSureClick(View view) {
        /*
        检查必备认证后跳转至下一步
         */
        int chooseCert = (Integer)SharedPreferencesUtil.get(mContext,"chooseCert",2);
        //1.判断必备认证
        mustCert = 2;
        verifiedCount = 0;
        for(int i = 0;i<certStatuses.length;i++){
            if(certStatuses[i] ==1){
                verifiedCount++;
            }
        }
        if(verifiedCount>=3&& certStatuses[0] == 1&&certStatuses[1] == 1){
            mustCert = 1;
        }
        SharedPreferencesUtil.put(mContext,"mustCert",mustCert);
        // With flag 1 the screen closes whatever mustCert is. Only the other entry path blocks
        // with a toast or moves forward.
        if(launchFlag == 1){
            finish();

        }else{
            if(mustCert!=1){
                showToast("请按规则完成相应认证");
            }else{
                Intent intent;
                if (chooseCert != 1) {
                    intent = new Intent(mContext,OptionalVerifyActivity.class) ;
                } else {
                    intent = new Intent(mContext,ProduceActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }

    }

    @Override
    public void onItemClick(View itemView, int position, final int isVerified) {
        /*
        对不同认证项进行判断，不同认证跳转至不同界面
         */
        if ((isVerified == 1) && (position != 0) && (position != 2)) {
            // Already verified items are blocked, except bank card (0) and e-commerce (2), which
            // can always be reopened. Reopening them can raise "step" again in onActivityResult.
            showToast("当前项已经认证，无需再次认证");
            return;
        }
        // The theme colours are set on the shared MxParam before branching. They only take effect
        // on the Moxie routes (positions 1, 3 and 4).
        moxieParam.setThemeColor("#2BDCC5");
        moxieParam.setBannerBgColor("#2BDCC5");
        Intent intent;
        switch (position) {
            // Positions 0 and 2 return early after starting an activity for a result. Request
            // codes 1 and 0 pick the branch in onActivityResult.
            case 0:
                //跳转至银行卡绑定界面
                intent = new Intent(mContext, AddBankActivity.class);
                startActivityForResult(intent, 1);
                return;
            case 1:
                //运营商认证，预填登录参数
                userName = (String) SharedPreferencesUtil.get(mContext,"realName","");
                idNumber = (String) SharedPreferencesUtil.get(mContext,"idCardNo","");
                // Pre-fills the carrier login form with the phone, real name and ID number from
                // preferences. Any value never stored is passed as an empty string.
                moxieParam.setTaskType("carrier");
                MxLoginCustom custom = new MxLoginCustom();
                Map<String,String> editMap = new HashMap<>();
                editMap.put("phone", (String)SharedPreferencesUtil.get(mContext,"mobile",""));
                editMap.put("name",userName);
                editMap.put("idcard", idNumber);

                custom.setEditable("1");
                custom.setLoginParams(editMap);
                moxieParam.setLoginCustom(custom);
                break;
            case 2:
                //跳转至电商认证界面
                intent = new Intent(mContext, CreditVerifyActivity.class);
                startActivityForResult(intent, 0);
                return;
            case 3:
                //魔蝎SDK QQ认证
                moxieParam.setTaskType("qq");
                break;
            case 4:
                //魔蝎SDK 学信网认证
                moxieParam.setTaskType("chsi");
                break;
            default:
                break;
        }
        //启动魔蝎SDK
        MoxieSDK.getInstance().start(UserVerifyActivity.this, moxieParam, new MoxieCallBack() {


            @Override
            public boolean callback(MoxieContext context, MoxieCallBackData data) {

                if (data != null) {
                    // Negative codes and 0 are failures that only log and show a toast. 1 records
                    // success. 2 means the task goes on server-side with no further callback.
                    switch (data.getCode()) {
                        case -4:
                            LogUtil.error("导入失败" + data.getMessage());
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
                            // 任务采集成功，任务最终状态会从服务端回调
                            LogUtil.info("任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            // The task type echoed back picks which slot and preference key to
                            // set. Each success reads "step" (default 0) and writes it back plus
                            // one, so three successes from 0 leave it at 3.
                            switch (data.getTaskType()) {
                                // 运营商认证
                                case "carrier":
                                    showToast("运营商认证成功");
                                    certStatuses[1] = 1;
                                    SharedPreferencesUtil.put(mContext,"operationCert",1);
                                    SharedPreferencesUtil.put(mContext,"step",(Integer)SharedPreferencesUtil.get(mContext,"step",0)+ 1);
                                    break;
                                // 学信网认证
                                case "chsi":
                                    certStatuses[4] = 1;
                                    SharedPreferencesUtil.put(mContext,"educationCert",1);
                                    SharedPreferencesUtil.put(mContext,"step",(Integer)SharedPreferencesUtil.get(mContext,"step",0)+ 1);
                                    showToast("学信网认证成功");
                                    break;
                                case "qq":
                                        certStatuses[3] = 1;
                                    SharedPreferencesUtil.put(mContext,"qqCert",1);
                                    SharedPreferencesUtil.put(mContext,"step",(Integer)SharedPreferencesUtil.get(mContext,"step",0)+ 1);
                                    showToast("QQ认证成功");
                                    break;
                            }
                            // Only this path closes the Moxie screen and returns true. Every other
                            // path falls through to return false.
                            context.finish();
                            adapter.notifyDataSetChanged();
                            return true;
                        case 2:
                            // 任务登录中或已登录正在采集，SDK退出后不会再回调任务状态
                                if(data.isLoginDone()){
                                    LogUtil.info("任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                    showToast("后台正在认证");
                                }else{
                                    LogUtil.info("任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                    showToast("后台正在登录");
                                }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }

            @Override
            public void onError(MoxieContext context, MoxieException exception) {
                super.onError(context, exception);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*
        结果为RESULT_OK时更新认证状态并刷新列表
         */
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK reaches here, so a cancelled child screen leaves certStatuses
            // unchanged. Request code 0 is the e-commerce screen and 1 is the bank-card screen.
            if (requestCode == 0) {
                //电商认证后获取认证结果
                int isAuthentication = data.getIntExtra("isAuthentication", 2);
                if (isAuthentication == 1){
                    SharedPreferencesUtil.put(mContext,"step",(Integer)SharedPreferencesUtil.get(mContext,"step",0)+ 1);
                }
                    // The result is written even when it is 2. So a RESULT_OK that reports failure
                    // resets slot 2 to unverified, while "step" only grows on 1.
                    certStatuses[2] = isAuthentication;
            } else if (requestCode == 1) {
                //添加银行卡后获取认证结果
                int isBindBank = data.getIntExtra("isBindBank", 2);
                if (isBindBank == 1) {
                    //认证成功后步骤+1
                   SharedPreferencesUtil.put(mContext,"step",(Integer)SharedPreferencesUtil.get(mContext,"step",0)+ 1);

                }
                // Same as the e-commerce branch: slot 0 takes whatever was returned, and "step"
                // only grows when the value is 1.
                certStatuses[0] = isBindBank;
            }
            // Rebinds the list after the status change so the item states are redrawn.
            adapter.notifyDataSetChanged();
        }
    }
}
