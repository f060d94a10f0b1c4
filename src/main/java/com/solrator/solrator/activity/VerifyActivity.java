/*
 * Shows the user's four verification steps as a list and sends taps and the rent button to the
 * screen for the right step. During init, loadData fills the fixed titles and icons. Each time the
 * screen comes back, onResume rebuilds the done flags from stored preferences; it creates the
 * adapter on the first resume and updates it after that. Row taps that launch a step screen for a
 * result use request code 0 and flag 1. When such a screen reports RESULT_OK, onActivityResult
 * refreshes the list from a stored step counter.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.MyVerifyAdapter;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;

public class VerifyActivity extends BaseActivity implements MyVerifyAdapter.OnItemClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @BindView(R.id.verify_ac_rv)
    RecyclerView mRv;

    /**
     * Built once in the first onResume and reused after that; onActivityResult and later resumes
     * call into this existing instance.
     */
    private MyVerifyAdapter adapter;

    /**
     * These are parallel arrays indexed by row: 0 personal info, 1 contacts, 2 required, 3
     * optional. certStates holds 1 for a finished row and 0 otherwise.
     */
    private int[] iconIds ;

    private String[] titles ;

    private int[] certStates;

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Logs the task id here, and fixed markers in onStop, onDestroy and onRestart, to trace
        // the activity's lifecycle.
        LogUtil.debug("TaskId"+getTaskId());
        initViews();
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debug("TaskIdonStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug("TaskIdonDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.debug("TaskIdonRestart");
    }

    private void initViews() {
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        setTitleText("我的认证");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Fills titles and iconIds in the same row order as certStates. Both must be set before
     * onResume first builds the adapter from them.
     */
    private void loadData() {
        titles = new String[]{"个人信息", "人脉认证", "必备认证", "可选认证"};
        iconIds = new int[]{
                R.drawable.icon_verify_info,
                R.drawable.icon_verify_contact,
                R.drawable.icon_verify_necessary,
                R.drawable.icon_verify_optional
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each flag defaults to 2 when nothing is stored. Only a stored value of exactly 1 marks a
        // row done, so 0, 2 or any other value leave it at 0. Example: seltInfoCert 1 and mustCert
        // 1 with the rest unset give {1, 0, 1, 0}.
        certStates = new int[]{0,0,0,0};
        int chooseState = (int) SharedPreferencesUtil.get(mContext,"chooseCert",2);
        int mustState = (int) SharedPreferencesUtil.get(mContext,"mustCert",2);
        int infoState = (int) SharedPreferencesUtil.get(mContext,"seltInfoCert",2);
        int connectState = (int) SharedPreferencesUtil.get(mContext,"isSubmitConnects",2);

        if(infoState == 1){
            certStates[0] = 1;
        }
        if(connectState == 1){
            certStates[1] = 1;
        }
        if(mustState == 1){
            certStates[2] = 1;
        }
        if(chooseState == 1){
            certStates[3] = 1;
        }

        // The first resume creates and attaches the adapter. Later resumes push the new array into
        // it and redraw every row.
        if(adapter == null){
            adapter = new MyVerifyAdapter(mContext,iconIds,titles,certStates);
            adapter.setOnItemClickListener(this);
            mRv.setAdapter(adapter);
        }else {
            adapter.setStatuses(certStates);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Taps are gated in stage order. While personal info is not 1, every row opens
     * UserInfoActivity plainly and expects no result. While contacts are not 1, row 0 edits info
     * for a result and any other row opens contacts. Once both are done, each row opens its own
     * screen with flag 1 and request code 0. Rows 0 and 1 are refused with a toast when
     * hasPassOrder is 1, and positions above 3 do nothing.
     */
    @Override
    public void onItemClick(View view, int position) {

        int passOrder = (int)SharedPreferencesUtil.get(mContext,"hasPassOrder",2);
        int infoState = (int) SharedPreferencesUtil.get(mContext,"seltInfoCert",2);
        int connectState = (int) SharedPreferencesUtil.get(mContext,"isSubmitConnects",2);

        Intent intent = new Intent();

        if(infoState != 1){
            intent.setClass(mContext, UserInfoActivity.class);
            startActivity(intent);
            return;
        }

        if(connectState != 1){
            if(position == 0){
                intent.setClass(mContext, UserInfoActivity.class);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 0);
            }else {
                intent.setClass(mContext, UserContactActivity.class);
                startActivity(intent);
            }
            return;
        }


        switch (position){
            case 0:
                if(passOrder == 1){
                    showToast("已存在通过订单，无法修改");
                    return;
                }
                intent.setClass(mContext, UserInfoActivity.class);
                intent.putExtra("flag",1);
                startActivityForResult(intent,0);
                break;

            case 1:
                if(passOrder == 1){
                    showToast("已存在通过订单，无法修改");
                    return;
                }
                intent.setClass(mContext, UserContactActivity.class);
                intent.putExtra("flag",1);
                startActivityForResult(intent,0);
                break;

            case 2:
                intent.setClass(mContext, UserVerifyActivity.class);
                intent.putExtra("flag",1);
                startActivityForResult(intent,0);
                break;

            case 3:
                intent.setClass(mContext, OptionalVerifyActivity.class);
                intent.putExtra("flag",1);
                startActivityForResult(intent,0);
                break;

        }
    }

    /**
     * Opens the first unfinished step in the order info, contacts, required, optional.
     * ProduceActivity opens only when all four flags are 1.
     */
    @OnClick({R.id.verify_ac_btn_rent})
    public void toRent(View view) {
        Intent intent = new Intent();

        // All four flags are read fresh on each click. The target screen is started without a
        // result, so this list only updates in onResume.
        int mustState = (int) SharedPreferencesUtil.get(mContext,"mustCert",2);
        int chooseState = (int) SharedPreferencesUtil.get(mContext,"chooseCert",2);
        int infoState = (int) SharedPreferencesUtil.get(mContext,"seltInfoCert",2);
        int connectState = (int) SharedPreferencesUtil.get(mContext,"isSubmitConnects",2);

        if(infoState != 1){
            intent.setClass(mContext, UserInfoActivity.class);
        }else if(connectState != 1){
            intent.setClass(mContext, UserContactActivity.class);
        }else if(mustState != 1){
            intent.setClass(mContext, UserVerifyActivity.class);
        }else if(chooseState != 1){
            intent.setClass(mContext, OptionalVerifyActivity.class);
        }else{
            intent.setClass(mContext, ProduceActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 接收Intent返回的信息，通知RecyclerView更新UI
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode==0){
                // Maps the stored step counter onto row states. 0 gives none and 1 gives info
                // only. 2 to 6, and any negative value, give info and contacts. 7 gives three rows
                // while chooseCert is 2, and 7 with any other chooseCert, or any value above 7,
                // gives all four. Example: step 7 with chooseCert 1 falls through to {1, 1, 1, 1}.
                int step = (int) SharedPreferencesUtil.get(mContext,"step",0);
                int chooseState = (int) SharedPreferencesUtil.get(mContext,"chooseCert",2);
                if (step == 0) {
                    certStates = new int[]{0, 0, 0, 0};
                } else if (step == 1 ) {
                    certStates = new int[]{1, 0, 0, 0};
                }else if(step < 7){
                    certStates = new int[]{1, 1, 0, 0};
                }else if(step == 7 && chooseState == 2){
                    certStates = new int[]{1, 1,1, 0};
                }else{
                    certStates = new int[]{1, 1,1, 1};
                }
                // Android calls onResume right after this callback, and onResume rebuilds
                // certStates from the four stored flags, replacing these values.
                adapter.setStatuses(certStates);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
