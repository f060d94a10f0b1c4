/*
 * Home tab that shows the credit headline and the device model and storage, and routes the apply
 * button according to stored certification flags. Pull-to-refresh calls loadUserInfo(), which
 * fetches the credit status. handleUserInfo() then writes each field into SharedPreferences and
 * into MainActivity, and passes the server's model and storage to uploadPhoneInfo().
 * uploadPhoneInfo() only displays values that are present. Otherwise it reads them from the
 * device, displays them and submits them. applyMoney() later reads the preference keys that
 * handleUserInfo() wrote, and treats a missing key as 2.
 */
package com.solrator.solrator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.activity.LoginActivity;
import com.solrator.solrator.activity.MainActivity;
import com.solrator.solrator.activity.OptionalVerifyActivity;
import com.solrator.solrator.activity.ProduceActivity;
import com.solrator.solrator.activity.UserContactActivity;
import com.solrator.solrator.activity.UserInfoActivity;
import com.solrator.solrator.activity.UserVerifyActivity;
import com.solrator.solrator.activity.WebActivity;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.bean.UserBaseInfoBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.fragment.BaseFragment;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.PhoneInfoUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.SpannableUtil;
import com.jiacaizichan.baselibrary.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements OnRefreshListener{
    /**
     * HomeFragment_ViewBinding assigns these fields directly from the same package, so they cannot
     * be private. They become null after unbind().
     */
    @BindView(R.id.fragment_home_rl_top)
    RelativeLayout mLlTop;
    @BindView(R.id.fragment_home_iv_bg)
    ImageView mIvBg;
    @BindView(R.id.fragment_home_tv_money)
    TextView mTvMoney;
    @BindView(R.id.fragment_home_tv_type)
    TextView mTvType;
    @BindView(R.id.fragment_home_tv_rom)
    TextView mTvRom;
    @BindView(R.id.fragment_home_iv_introduce)
    ImageView mIvIntroduce;
    @BindView(R.id.srl_home)
    SmartRefreshLayout mSrl;
    /**
     * This is false until the first pull-to-refresh. onRefresh sets it to true and nothing here
     * sets it back. While it is true, the response callbacks leave the login flag in memory and in
     * preferences unchanged.
     */
    private boolean refreshing;
    /**
     * This is assigned in initMoneyText(), so applyMoney, loadUserInfo and handleUserInfo depend
     * on init() having run first. The cast throws ClassCastException if the host is not a
     * MainActivity.
     */
    private MainActivity activity;
    /**
     * storage and phoneModel hold the values read from the device between submitting them and the
     * onNext callback that saves them.
     */
    private String storage;
    private String phoneModel;

    @Override
    public int getLayoutId() {
        return R.layout.frament_home;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initRefreshLayout();
        //初始化原始价格文本
        initMoneyText();
    }

    private void initRefreshLayout() {
        // Only pull-to-refresh is enabled. Load-more is off, and the fragment itself receives
        // onRefresh.
        mSrl.setEnableRefresh(true);
        mSrl.setEnableLoadMore(false);
        mSrl.setOnRefreshListener(this);
    }

    /**
     * 初始化原始价格文本
     */
    private void initMoneyText() {
        // The host activity is cached here as well, which is why init() must run before any click
        // or refresh handler.
        activity = (MainActivity) mActivity;
        // 文本美化工具类的初始化
        SpannableUtil spannableUtil = new SpannableUtil("最高可回租￥8000");
        spannableUtil.setRelativeSize(1.8f,6,spannableUtil.length())
                .setColor(5,spannableUtil.length(),"#FF424E");
        mTvMoney.setText(spannableUtil.build());
    }

    /**
     * 上传手机基本信息
     *
     * @param model     机型
     * @param memory    总内存
     * @param sessionId 会话ID
     */
    public void uploadPhoneInfo(String model, String memory, String sessionId) {
        // When both model and memory are non-empty, the values are only displayed and no request
        // is sent. Otherwise the device's own values are read, displayed and submitted.
        if (!StringUtils.isAnyEmpty(new String[]{model, memory})) {
            // 已经检测过，不需要再次检测
            mTvType.setText("您的机型：\n" + model);
            mTvRom.setText("总内存：\n" + memory);
        } else {
            //机型
            phoneModel = PhoneInfoUtil.getPhoneModel();
            //存储空间
            storage = PhoneInfoUtil.getTotalStorage(getContext());
            mTvType.setText("您的机型：" + "\n" + phoneModel);
            mTvRom.setText("总内存：\n" + storage);
            //上传用户手机基本信息
            Map<String, String> bodyMap = new HashMap<>();
            bodyMap.put("sessionId", sessionId);
            bodyMap.put("storage", storage);
            bodyMap.put("phoneModel", phoneModel);
            // The request runs on the io scheduler. Callbacks are observed on the main thread
            // because they update views, show toasts and start activities.
            ApiManager.getInstance().getService().submitStorage(bodyMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResultBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only a toast and a log entry happen. Nothing is
                            // persisted, so a later call that again gets empty server values
                            // submits again.
                            showToast("连接失败,请检查网络状况后重试");
                            LogUtil.log(e.getMessage());
                        }

                        @Override
                        public void onNext(ResultBean resultBean) {
                            int code = resultBean.getCode();
                            switch (code) {
                                // Code 1 means success: both values are saved to preferences and
                                // copied into MainActivity. Code 101 sends the user to login, and
                                // any other code shows the server's message.
                                case 1:
                                    //登录保存手机基本信息
                                    SharedPreferencesUtil.put(getContext(), "storage", storage);
                                    SharedPreferencesUtil.put(getContext(), "phoneModel", phoneModel);
                                    activity.setStorage(storage);
                                    activity.setPhoneModel(phoneModel);
                                    break;
                                case 101:
                                    showToast("用户未登录或登录超时，请重新登录");
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    startActivity(intent);
                                    // Finishing the host means that pressing Back on the login
                                    // screen does not return to this screen.
                                    mActivity.finish();
                                    break;
                                default:
                                    showToast(resultBean.getMessage());
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 申请借款按钮点击监听
     */
    @OnClick(R.id.fragment_home_btn_apply_money)
    public void applyMoney(View view) {
        Intent intent = new Intent();
        // If the user is not logged in, the login screen opens and none of the certification flags
        // are read.
        if(!activity.isLogin){
            // 未登录
            intent.setClass(getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        //判断用户当前认证状态
        int chooseCert = (Integer) SharedPreferencesUtil.get(getContext(), "chooseCert", 2);
        int mustCert = (Integer) SharedPreferencesUtil.get(getContext(), "mustCert", 2);
        int seltInfoCert = (Integer) SharedPreferencesUtil.get(getContext(), "seltInfoCert", 2);
        int isSubmitConnects = (Integer) SharedPreferencesUtil.get(getContext(), "isSubmitConnects", 2);
        // The checks run in a fixed order: personal info, contacts, required, then optional. The
        // first unfinished step decides the screen, and only when all four are 1 does the user
        // reach ProduceActivity.
        if (seltInfoCert != 1) {
            // 个人信息未认证
            intent.setClass(getContext(), UserInfoActivity.class);
        } else if (isSubmitConnects != 1){
            // 联系人信息未认证
            intent.setClass(getContext(), UserContactActivity.class);
        }else {
            if (mustCert != 1) {
                // 必选认证项未完成
                intent.setClass(getContext(), UserVerifyActivity.class);
            } else {
                if (chooseCert != 1) {
                    // 可选认证项未完成
                    intent.setClass(getContext(), OptionalVerifyActivity.class);
                } else {
                    // 全部认证项已完成
                    intent.setClass(getContext(), ProduceActivity.class);
                }
            }
        }
        startActivity(intent);
    }

    /**
     * 跳转到新手指引页面
     */
    @OnClick(R.id.fragment_home_iv_introduce)
    public void goToIntroduce(View view) {
        // WebActivity receives the page title and address through the "title" and "url" extras.
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("title","新手指引");
        intent.putExtra("url", "http://guide.example/xieyi_andorid/novice.html");
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The flag is set before the request starts, so every callback of this load sees it.
        refreshing = true;
        loadUserInfo();
    }

    private void loadUserInfo() {
        // finishRefresh() is called on every exit path: here, in onCompleted and in onError. On success RxJava
        // calls onCompleted after onNext, so onNext does not need to call it.
        if(!activity.isLogin){
            // 未登录
            mSrl.finishRefresh();
            showToast("用户未登录");
            return;
        }
        //获取用户认证状态
        ApiManager.getInstance().getService().getCreditMessage(mActivity.getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserBaseInfoBean>() {
                    // onCompleted runs after a successful onNext, which ends the spinner on
                    // success.
                    @Override
                    public void onCompleted() {
                        mSrl.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSrl.finishRefresh();
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.log(e.getMessage());
                        // The login flag is cleared only for a load that did not come from
                        // pull-to-refresh.
                        if(!refreshing){
                            mActivity.isLogin = false;
                            SharedPreferencesUtil.put(getContext(), "isLogin", false);
                        }
                    }

                    @Override
                    public void onNext(UserBaseInfoBean userBaseInfoBean) {
                        // Result codes are handled on the main thread in handleUserInfo.
                        handleUserInfo(userBaseInfoBean);
                    }
                });
    }

    /**
     * 保存用户基本信息并更新显示
     *
     * @param userBaseInfoBean   信息实体类
     */
    private void handleUserInfo(UserBaseInfoBean userBaseInfoBean) {
        // Code 1 persists the whole credit status. Code 101 opens login. Any other code shows the
        // server message.
        int code = userBaseInfoBean.getCode();
        switch (code) {
            case 1:
                if(!refreshing) {
                    activity.isLogin = true;
                    SharedPreferencesUtil.put(getContext(), "isLogin", true);
                }
                // Each field is written under its own key. applyMoney reads mustCert,
                // isSubmitConnects, seltInfoCert and chooseCert back with (Integer) casts, so
                // those four must stay stored as ints.
                String mobile = userBaseInfoBean.getUserCreditStaus().getMobile();
                SharedPreferencesUtil.put(getContext(), "mobile",mobile);
                int mustCert = userBaseInfoBean.getUserCreditStaus().getMustCert();
                SharedPreferencesUtil.put(getContext(), "mustCert", mustCert);
                int cempenyCert = userBaseInfoBean.getUserCreditStaus().getCempenyCert();
                SharedPreferencesUtil.put(getContext(), "cempenyCert", cempenyCert);
                int isNew = userBaseInfoBean.getUserCreditStaus().getIsNew();
                SharedPreferencesUtil.put(getContext(), "isNew", isNew);
                int couponCount = userBaseInfoBean.getUserCreditStaus().getCouponCount();
                SharedPreferencesUtil.put(getContext(), "couponCount", couponCount);
                String serverStorage = userBaseInfoBean.getUserCreditStaus().getStorage();
                SharedPreferencesUtil.put(getContext(), "storage", serverStorage);
                int isSubmitConnects = userBaseInfoBean.getUserCreditStaus().getIsSubmitConnects();
                SharedPreferencesUtil.put(getContext(), "isSubmitConnects", isSubmitConnects);
                int accumulationCert = userBaseInfoBean.getUserCreditStaus().getAccumulationCert();
                SharedPreferencesUtil.put(getContext(), "accumulationCert", accumulationCert);
                int qqCert = userBaseInfoBean.getUserCreditStaus().getQqCert();
                SharedPreferencesUtil.put(getContext(), "qqCert", qqCert);
                String serverPhoneModel = userBaseInfoBean.getUserCreditStaus().getPhoneModel();
                SharedPreferencesUtil.put(getContext(), "phoneModel", serverPhoneModel);
                // totalCredits, availableCredits and upRepayMoney are stored as floats, not ints.
                float totalCredits = userBaseInfoBean.getUserCreditStaus().getTotalCredits();
                SharedPreferencesUtil.put(getContext(), "totalCredits", totalCredits);
                float availableCredits = userBaseInfoBean.getUserCreditStaus().getAvailableCredits();
                SharedPreferencesUtil.put(getContext(), "availableCredits", availableCredits);
                int educationCert = userBaseInfoBean.getUserCreditStaus().getEducationCert();
                SharedPreferencesUtil.put(getContext(), "educationCert", educationCert);
                int socialCert = userBaseInfoBean.getUserCreditStaus().getSocialCert();
                SharedPreferencesUtil.put(getContext(), "socialCert", socialCert);
                float upRepayMoney = userBaseInfoBean.getUserCreditStaus().getUpRepayMoney();
                SharedPreferencesUtil.put(getContext(), "upRepayMoney", upRepayMoney);
                int operationCert = userBaseInfoBean.getUserCreditStaus().getOperationCert();
                SharedPreferencesUtil.put(getContext(), "operationCert", operationCert);
                int blackList = userBaseInfoBean.getUserCreditStaus().getBlackList();
                SharedPreferencesUtil.put(getContext(), "blackList", blackList);
                int alipayCert = userBaseInfoBean.getUserCreditStaus().getAlipayCert();
                SharedPreferencesUtil.put(getContext(), "alipayCert", alipayCert);
                int step = userBaseInfoBean.getUserCreditStaus().getStep();
                SharedPreferencesUtil.put(getContext(), "step", step);
                int isSeltStatus = userBaseInfoBean.getUserCreditStaus().getIsSeltStatus();
                SharedPreferencesUtil.put(getContext(), "isSeltStatus", isSeltStatus);
                int hasPassOrder = userBaseInfoBean.getUserCreditStaus().getHasPassOrder();
                SharedPreferencesUtil.put(getContext(), "hasPassOrder", hasPassOrder);
                int seltInfoCert = userBaseInfoBean.getUserCreditStaus().getSeltInfoCert();
                SharedPreferencesUtil.put(getContext(), "seltInfoCert", seltInfoCert);
                SharedPreferencesUtil.put(getContext(), "userType", userBaseInfoBean.getUserCreditStaus().getUserType());
                int taobaoCert = userBaseInfoBean.getUserCreditStaus().getTaobaoCert();
                SharedPreferencesUtil.put(getContext(), "taobaoCert", taobaoCert);
                int bankcardCert = userBaseInfoBean.getUserCreditStaus().getBankcardCert();
                SharedPreferencesUtil.put(getContext(), "bankcardCert", bankcardCert);
                int chooseCert = userBaseInfoBean.getUserCreditStaus().getChooseCert();
                SharedPreferencesUtil.put(getContext(), "chooseCert", chooseCert);
                // MainActivity also keeps in-memory copies of the coupon count, the upcoming
                // repayment amount, the mobile number, storage and phone model.
                activity.setCouponCount(couponCount);
                activity.setUpRepayMoney(upRepayMoney);
                activity.setMobile(mobile);
                activity.setStorage(serverStorage);
                activity.setPhoneModel(serverPhoneModel);
                // The server's model and storage pass through uploadPhoneInfo. If both are
                // non-empty they are only displayed. If either is empty, the device values are
                // read and submitted.
                uploadPhoneInfo(serverPhoneModel,serverStorage,mActivity.getSessionId());
                break;
            // Unlike code 101 in uploadPhoneInfo, this branch opens login without finishing the
            // host and leaves isLogin unchanged.
            case 101:
                showToast("用户未登录或登录超时！");
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
            // The default branch shows the server's message and, outside pull-to-refresh, marks
            // the user as logged out in memory and in preferences.
            default:
                showToast(userBaseInfoBean.getMessage());
                if(!refreshing) {
                    activity.isLogin = false;
                    SharedPreferencesUtil.put(getContext(), "isLogin", false);
                }
        }
    }
}
