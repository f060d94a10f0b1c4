/*
 * Shows two verification rows whose statuses are read from preferences into certStatuses. Tapping
 * an unverified row sets that row's task type on the shared MxParam and starts MoxieSDK. On
 * success, the SDK callback marks the row, saves its status, sets the activity result and
 * refreshes the list. Row positions, TASK_TYPES, CERT_KEYS and every array passed to the adapter
 * use the same order.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.UserVerifyAdapter;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;

/**
 * 电商认证：淘宝、支付宝（魔蝎SDK）。任一认证成功后返回RESULT_OK，isAuthentication为1。
 */
public class CreditVerifyActivity extends BaseActivity implements UserVerifyAdapter.OnItemClickListener {

    @BindView(R.id.credit_verify_ac_rv)
    RecyclerView mRv;

    /**
     * Indexed by adapter position; adding a row means adding an entry here, in CERT_KEYS, and in
     * each adapter array.
     */
    private static final String[] TASK_TYPES = {"taobao", "alipay"};
    private static final String[] CERT_KEYS = {"taobaoCert", "alipayCert"};
    /**
     * 1 已认证，其他未认证，与TASK_TYPES同序
     */
    private int[] certStatuses;
    private UserVerifyAdapter adapter;
    private MxParam moxieParam;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_verify;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitleText("电商认证");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The default 2 counts as unverified, since only 1 means verified. The Integer default
        // makes get use getInt, so the cast holds.
        certStatuses = new int[]{(Integer) SharedPreferencesUtil.get(mContext, CERT_KEYS[0], 2),
                (Integer) SharedPreferencesUtil.get(mContext, CERT_KEYS[1], 2)};
        adapter = new UserVerifyAdapter(mContext, new String[]{"淘宝认证", "支付宝认证"},
                new String[]{"提升审核通过率", "提升审核通过率"}, new String[]{"", ""},
                new int[]{R.drawable.icon_verify_ec, R.drawable.zfb}, certStatuses);
        adapter.setOnItemClickListener(this);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.cut_off_line));
        mRv.addItemDecoration(divider);

        moxieParam = new MxParam();
        // The user id is the mobile number saved in preferences, or an empty string when none was
        // saved.
        moxieParam.setUserId((String) SharedPreferencesUtil.get(mContext, "mobile", ""));
        moxieParam.setApiKey("YOUR_MOXIE_API_KEY");
        moxieParam.setThemeColor("#2BDCC5");
        moxieParam.setBannerBgColor("#2BDCC5");
    }

    @Override
    public void onItemClick(View v, final int position, int status) {
        // status is the tapped row's value from the adapter; a row at 1 never starts the SDK
        // again.
        if (status == 1) {
            showToast("当前项已经认证，无需再次认证");
            return;
        }
        // One MxParam serves every start, so only the task type changes between rows.
        moxieParam.setTaskType(TASK_TYPES[position]);
        //启动魔蝎SDK
        MoxieSDK.getInstance().start(this, moxieParam, new MoxieCallBack() {
            @Override
            public boolean callback(MoxieContext context, MoxieCallBackData data) {
                // A null report is ignored: false is returned and nothing changes.
                if (data == null) {
                    return false;
                }
                switch (data.getCode()) {
                    case 1:
                        // The status is saved under the row's CERT_KEYS key, so the next init also
                        // shows it as verified.
                        certStatuses[position] = 1;
                        SharedPreferencesUtil.put(mContext, CERT_KEYS[position], 1);
                        showToast("认证成功");
                        // The result is set while this activity stays open, so the caller receives
                        // RESULT_OK with isAuthentication 1 when the user leaves it.
                        setResult(RESULT_OK, new Intent().putExtra("isAuthentication", 1));
                        context.finish();
                        adapter.notifyDataSetChanged();
                        return true;
                    case 2:
                        // Code 2 and every other code only show a toast; statuses, preferences and
                        // the result stay unchanged.
                        showToast("后台正在认证");
                        break;
                    default:
                        showToast("认证失败，请稍后重试");
                        break;
                }
                return false;
            }
        });
    }
}
