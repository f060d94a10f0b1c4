/*
 * Hosts the app's three bottom tabs (home, orders, me) as fragments in one container and switches
 * between them by hiding all and showing one. On start it builds the bar, adds the home and me
 * fragments, loads the user's profile and checks for an app update. The profile response is
 * written to SharedPreferences, and a few of its fields are cached here so they can be passed to
 * fragments on tab switches. The update flow stores the download URL and version from the version
 * check. A shared static download flag and permission request code 1 tie startUpdateDownload to
 * onPermissionsGranted.
 */
package com.solrator.solrator.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import butterknife.BindView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.solrator.solrator.R;
import com.solrator.solrator.bean.AppInfoBean;
import com.solrator.solrator.bean.UserBaseInfoBean;
import com.solrator.solrator.fragment.HomeFragment;
import com.solrator.solrator.fragment.MeFragment;
import com.solrator.solrator.fragment.OrderFragment;
import com.solrator.solrator.utils.ApiManager;
import com.solrator.solrator.utils.Constant;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.fragment.BaseFragment;
import com.jiacaizichan.baselibrary.utils.ActivityLink;
import com.jiacaizichan.baselibrary.utils.AppUpdateUtil;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.PermissionUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.StatusBarUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import update.BGAUpgradeUtil;

/**
 * Also receives permission results that onRequestPermissionsResult forwards through
 * PermissionUtil.
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener, BaseFragment.OnFragmentInteractionListener
        , PermissionUtil.OnRequestPermissionsResultCallbacks {

    /**
     * homeFragment and meFragment are created in initData; orderFragment stays null until the
     * order tab is first opened while logged in, which is why hideFragments checks each for null.
     */
    private HomeFragment homeFragment;
    private MeFragment meFragment;
    private OrderFragment orderFragment;
    /**
     * Set only from a code-0 version check response and read when a download starts; they stay
     * null if no check has succeeded.
     */
    private String downloadUrl, versionName;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long lastBackTime;
    /**
     * Fields 56 to 60 cache the last successful profile load or the values given to the public
     * setters, and are handed to fragments when tabs 0 and 2 are shown.
     */
    private float upRepayMoney;
    private int couponCount;
    private String mobile;
    private String phoneModel;
    private String storage;
    /**
     * Assigned by MainActivity_ViewBinding from the layout.
     */
    @BindView(R.id.main_ac_bnb)
    BottomNavigationBar mBnb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        LogUtil.debug("TaskId  "+getTaskId());
        initBottomNav();
        // initData runs after the bar is built, so the fragments it adds sit in the container that
        // the bar's tabs then switch.
        initData(savedInstanceState);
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

    /**
     * Skips the super call, which the annotation silences, and writes nothing to outState, so no
     * fragment state is put into the bundle.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public String getSessionId() {
        // The value comes from the "sessionId" preference, re-read by loadUserInfo and
        // onNewIntent.
        return sessionId;
    }

    /**
     * 底部导航栏设置
     */
    private void initBottomNav() {
        // The listener is set before the items are added and the bar is initialised, so selections
        // reach onTabSelected.
        mBnb.setTabSelectedListener(this)
                .setMode(BottomNavigationBar.MODE_DEFAULT)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT)
                .setActiveColor("#38D2D8")
                .setInActiveColor("#929292")
                .setBarBackgroundColor("#ffffff");
        // Item order fixes the positions used by onTabSelected's switch: 0 home, 1 order, 2 me;
        // position 0 starts selected.
        mBnb.addItem(new BottomNavigationItem(R.drawable.icon_home_logo,"首页").setInactiveIcon(ContextCompat.getDrawable(this,R.drawable.icon_home_unsel)))
                .addItem(new BottomNavigationItem(R.drawable.icon_order_logo,"订单").setInactiveIcon(ContextCompat.getDrawable(this,R.drawable.dingdanmoren)))
                .addItem(new BottomNavigationItem(R.drawable.icon_me_logo,"我的").setInactiveIcon(ContextCompat.getDrawable(this,R.drawable.icon_me_unsel)))
                .setFirstSelectedPosition(0).initialise();
    }

    /**
     * 初始化首页选项
     */
    private void initHomeTab() {
        // Adds home and me to the same container, then hides everything and shows only home, so me
        // stays attached but invisible until tab 2 shows it; meFragment must already exist, as
        // initData ensures.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new instance replaces the one made in initData, and this is the one that gets added
        // and later shown.
        homeFragment = new HomeFragment();
        transaction.add(R.id.main_ac_fl,homeFragment);
        transaction.add(R.id.main_ac_fl,meFragment);
        hideFragments(transaction);
        transaction.show(homeFragment);
        transaction.commit();
        // Status bar, title and bar colour match what onTabSelected sets for tab 0.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorHomeStatus));
        setTitleText("青禾手机租赁","#ffffff",24f);
        setTitleBarColor("#2BDCC5");
    }

    /**
     * 初始化数据
     *  @param savedInstanceState
     */
    private void initData(Bundle savedInstanceState) {
        // Both fragments must exist before initHomeTab adds them; the profile load and the version
        // check then run as two independent requests.
        homeFragment = new HomeFragment();
        meFragment = new MeFragment();
        initHomeTab();
        loadUserInfo();
        checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.debug("TaskIdonNewIntent");
        LogUtil.debug("TaskId"+getTaskId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Login state and session are re-read from preferences when this instance is brought back
        // by a new intent, and the profile is reloaded only if logged in.
        isLogin = (Boolean) SharedPreferencesUtil.get(context, "isLogin", false);
        sessionId =(String) SharedPreferencesUtil.get(context, "sessionId", "");
        if(isLogin) {
            loadUserInfo();
        }

    }

    /**
     * 检查更新功能
     */
    private void checkUpdate() {
        // Sends type "2" and the installed versionCode; the response is handled on the main
        // thread.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("type", String.valueOf(2));
        //当前版本号
        parms.put("version",String.valueOf(AppUpdateUtil.getVersionCode(context)));
        ApiManager.getInstance().getService().checkVersion(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppInfoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed check only toasts, so downloadUrl and versionName keep their
                        // earlier values.
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.error(e.getMessage());
                    }

                    @Override
                    public void onNext(AppInfoBean appInfoBean) {
                        handleAppInfo(appInfoBean);
                    }

                    private void handleAppInfo(AppInfoBean appInfoBean) {
                        // One non-cancelable builder serves every branch, so the user must press a
                        // button to close the dialog.
                        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                        dialogBuilder.setCancelable(false);
                        // Code 0 carries update info, code 1 does nothing, and any other code
                        // shows the server's message.
                        switch (appInfoBean.getCode()){
                            case 0:
                                // Stored before deciding on a prompt, so a later download or
                                // permission grant uses them even when no dialog appears.
                                downloadUrl = appInfoBean.getUnSame().getDownloadAndroid();
                                versionName = appInfoBean.getUnSame().getVersionString();
                                // A value of 1 means no prompt at all.
                                if(appInfoBean.getUnSame().getIsErrorAndroid() == 1) {
                                    //无需提示
                                }else {
                                    // If hadReinstallAndroid or isErrorAndroidNV is 1, the dialog
                                    // offers only update or exiting the app; otherwise the last
                                    // branch offers update or a "later" button that just closes
                                    // it.
                                    if(appInfoBean.getUnSame().getHadReinstallAndroid() == 1) {
                                        dialogBuilder.setTitle("更新提示");
                                        dialogBuilder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startUpdateDownload();
                                            }
                                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityLink.exitApp();
                                            }
                                        });
                                        dialogBuilder.setCancelable(false);
                                        dialogBuilder.setMessage(appInfoBean.getUnSame().getVersionDescribeAndroid());
                                        dialogBuilder.create().show();
                                    }else {
                                        if(appInfoBean.getUnSame().getIsErrorAndroidNV() == 1) {
                                            dialogBuilder.setTitle("更新提示");
                                            dialogBuilder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startUpdateDownload();
                                                }
                                            }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ActivityLink.exitApp();
                                                }
                                            });
                                            dialogBuilder.setCancelable(false);
                                            dialogBuilder.setMessage(appInfoBean.getUnSame().getVersionDescribeAndroid());
                                            dialogBuilder.create().show();
                                        }else {
                                            dialogBuilder.setTitle("更新提示");
                                            dialogBuilder.setMessage(appInfoBean.getUnSame().getVersionDescribeAndroid());
                                            dialogBuilder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startUpdateDownload();
                                                }
                                            }).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                            dialogBuilder.create().show();
                                        }
                                    }
                                }
                                break;
                            case 1:
                                break;
                            default:
                                showToast(appInfoBean.getMessage());
                                break;
                        }
                    }
                });
    }

    /**
     * 更新应用
     */
    private void startUpdateDownload() {
        // Three early exits, in order: a download already running, as recorded by the shared
        // static flag; an APK for versionName already on disk; or the permission check with
        // request code 1 failing, in which case onPermissionsGranted starts the download later.
        if(Constant.downloading) {
            showToast("正在后台下载中...");
            return;
        }
        // Returns without installing the file that is already there.
        if(BGAUpgradeUtil.isApkFileDownloaded(versionName))
            return;
        if(!PermissionUtil.checkPermission(this,1))
            return;
        BGAUpgradeUtil.downloadApkFile(downloadUrl,versionName)
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onStart() {
                        // The flag is raised as the subscription starts, so a second tap during
                        // the download hits the toast branch above.
                        Constant.downloading = true;
                        showToast("最新版本已在下载");
                    }

                    @Override
                    public void onCompleted() {
                        Constant.downloading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag on failure allows a retry; the website is then opened
                        // in a browser.
                        Constant.downloading = false;
                        LogUtil.error(e.getMessage());
                        showToast("下载出错，将进入官网下载");
                        Uri uri = Uri.parse("http://www.rental-app.example/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onNext(File file) {
                        handleDownloadedFile(file);
                    }

                    // A null file is ignored; otherwise the flag is cleared and the file is handed
                    // to the installer, so onCompleted clearing it again changes nothing.
                    private void handleDownloadedFile(File file) {
                        if(file !=  null) {
                            Constant.downloading = false;
                            BGAUpgradeUtil.installApk(file);
                        }
                    }
                });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The indicator is hidden in onCompleted after a response, or in onError.
        showLoading();
        // The session is read fresh each time, with an empty string if none is stored.
        sessionId = (String) SharedPreferencesUtil.get(context, "sessionId", "");
        ApiManager.getInstance().getService().getCreditMessage(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserBaseInfoBean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("连接失败,请检查网络状况后重试");
                        hideLoading();
                        LogUtil.error(e.getMessage());
                        // A network failure is treated as logged out and persisted, so the order
                        // tab will then send the user to login.
                        isLogin = false;
                        SharedPreferencesUtil.put(context, "isLogin",isLogin);
                    }

                    @Override
                    public void onNext(UserBaseInfoBean userBaseInfoBean) {
                        handleUserInfo(userBaseInfoBean);
                    }

                    private void handleUserInfo(UserBaseInfoBean bean) {
                        // Code 1 means a valid session: each field of getUserCreditStaus is
                        // mirrored into preferences under its own key, and mobile, couponCount,
                        // storage, phoneModel and upRepayMoney are also cached for tab switches.
                        if(bean.getCode() == 1) {
                            isLogin = true;
                            //保存用户信息
                            mobile = bean.getUserCreditStaus().getMobile();
                            SharedPreferencesUtil.put(context, "mobile", mobile);
                            SharedPreferencesUtil.put(context, "cempenyCert", bean.getUserCreditStaus().getCempenyCert());
                            SharedPreferencesUtil.put(context, "isNew", bean.getUserCreditStaus().getIsNew());
                            couponCount = bean.getUserCreditStaus().getCouponCount();
                            SharedPreferencesUtil.put(context, "couponCount", couponCount);
                            SharedPreferencesUtil.put(context, "mustCert", bean.getUserCreditStaus().getMustCert());
                            storage = bean.getUserCreditStaus().getStorage();
                            SharedPreferencesUtil.put(context, "storage", storage);
                            SharedPreferencesUtil.put(context, "isSubmitConnects", bean.getUserCreditStaus().getIsSubmitConnects());
                            SharedPreferencesUtil.put(context, "accumulationCert", bean.getUserCreditStaus().getAccumulationCert());
                            SharedPreferencesUtil.put(context, "qqCert", bean.getUserCreditStaus().getQqCert());
                            phoneModel = bean.getUserCreditStaus().getPhoneModel();
                            SharedPreferencesUtil.put(context, "phoneModel", phoneModel);
                            SharedPreferencesUtil.put(context, "totalCredits", bean.getUserCreditStaus().getTotalCredits());
                            SharedPreferencesUtil.put(context, "availableCredits", bean.getUserCreditStaus().getAvailableCredits());
                            SharedPreferencesUtil.put(context, "educationCert", bean.getUserCreditStaus().getEducationCert());
                            SharedPreferencesUtil.put(context, "socialCert", bean.getUserCreditStaus().getSocialCert());
                            upRepayMoney = bean.getUserCreditStaus().getUpRepayMoney();
                            SharedPreferencesUtil.put(context, "upRepayMoney", upRepayMoney);
                            SharedPreferencesUtil.put(context, "operationCert", bean.getUserCreditStaus().getOperationCert());
                            SharedPreferencesUtil.put(context, "realName", bean.getUserCreditStaus().getRealName());
                            SharedPreferencesUtil.put(context, "idCardNo", bean.getUserCreditStaus().getIdCardNo());
                            SharedPreferencesUtil.put(context, "blackList", bean.getUserCreditStaus().getBlackList());
                            SharedPreferencesUtil.put(context, "alipayCert", bean.getUserCreditStaus().getAlipayCert());
                            SharedPreferencesUtil.put(context, "step", bean.getUserCreditStaus().getStep());
                            SharedPreferencesUtil.put(context, "isSeltStatus", bean.getUserCreditStaus().getIsSeltStatus());
                            SharedPreferencesUtil.put(context, "hasPassOrder", bean.getUserCreditStaus().getHasPassOrder());
                            SharedPreferencesUtil.put(context, "seltInfoCert", bean.getUserCreditStaus().getSeltInfoCert());
                            SharedPreferencesUtil.put(context, "userType", bean.getUserCreditStaus().getUserType());
                            SharedPreferencesUtil.put(context, "taobaoCert", bean.getUserCreditStaus().getTaobaoCert());
                            SharedPreferencesUtil.put(context, "bankcardCert", bean.getUserCreditStaus().getBankcardCert());
                            SharedPreferencesUtil.put(context, "chooseCert", bean.getUserCreditStaus().getChooseCert());
                            // Fragments receive the new data directly; the null checks cover a
                            // response arriving before they exist.
                            if(homeFragment != null) {
                                homeFragment.uploadPhoneInfo(bean.getUserCreditStaus().getPhoneModel(),bean.getUserCreditStaus().getStorage(),sessionId);
                            }
                            if(meFragment != null) {
                                meFragment.showUserInfo(mobile,upRepayMoney,couponCount);
                            }
                         } else {
                            //登录失败
                            showToast(bean.getMessage());
                            // Any other code shows the server's message and persists the
                            // logged-out state.
                            isLogin = false;
                            SharedPreferencesUtil.put(context, "isLogin",isLogin);
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit: a press more than 2000 ms after the stamped time shows a hint and
        // restamps; a closer one closes all activities and exits. For example, stamps at t=10000
        // and a press at 11500 give 1500, so the app exits, while a press at 12500 gives 2500 and
        // shows the hint again. Back is always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                showToast("再按一次退出程序");
                lastBackTime = System.currentTimeMillis();
            } else {
                ActivityLink.finishAll();
                ActivityLink.exitApp();
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void selectTab(int index) {
        // Delegates to the bar, so a tab can be switched from code as well as by touch.
        mBnb.selectTab(index);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onTabSelected(int position) {
        // One transaction per selection: all fragments are hidden first, only the chosen one is
        // shown, and it is committed at the end.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);
        switch (position) {
            case 0:
                setTitleText("青禾手机租赁","#ffffff",24f);
                setRightButton("",null,null);
                setTitleBarColor("#2BDCC5");
                ft.show(homeFragment);
                // Cached phone info is sent again only when logged in.
                if(isLogin) homeFragment.uploadPhoneInfo(phoneModel,storage,sessionId);
                StatusBarUtil.setColor(this,getResources().getColor(R.color.colorHomeStatus));
                break;
            case 1:
                // Without login it opens the login screen, finishes this activity and returns
                // before the commit, so the pending hides never apply.
                if(!isLogin) {
                   Intent intent = new Intent(context, LoginActivity.class);
                   startActivity(intent);
                    finish();
                    return;
                }
                setTitleText("订单","#ffffff",24f);
                setRightTextButton("租赁历史",null,"#ffffff",new OnClickListenerRight() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(context,RentRecordActivity.class);
                        startActivity(intent);
                    }
                });
                setTitleBarColor("#14D1BE");

                // The first visit adds the order fragment, which is visible once added; later
                // visits show the existing one.
                if(orderFragment == null) {
                    orderFragment = new OrderFragment();
                    ft.add(R.id.main_ac_fl, orderFragment);
                }
                else  {
                    ft.show(orderFragment);
                }
                StatusBarUtil.setColor(this,getResources().getColor(R.color.colorOrderStatus));
                break;
            case 2:
                setTitleText("我的","#ffffff",24f);
                setRightButton("",getResources().getDrawable(R.drawable.icon_setting),new OnClickListenerRight() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(context, SettingActivity.class);
                        startActivity(intent);
                    }
                });
                setTitleBarColor("#14D1BE");
                ft.show(meFragment);
                // Refreshes me with the cached values, which are null or zero if no profile has
                // loaded and no setter has run.
                meFragment.showUserInfo(mobile,upRepayMoney,couponCount);
                StatusBarUtil.setColor(this,getResources().getColor(R.color.colorMeStatus));
                break;
        }
        ft.commit();
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction ft) {
        // orderFragment is null until the first order visit, so each fragment is hidden only if it
        // exists.
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (meFragment != null) {
            ft.hide(meFragment);
        }
        if (orderFragment != null) {
            ft.hide(orderFragment);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean allPermissionsGranted) {
        // Request code 1 matches the check in startUpdateDownload; the download proceeds when both
        // storage write and camera are in the granted list, or when all were granted.
        if(requestCode == 1 && ((perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && perms.contains(Manifest.permission.CAMERA)) || allPermissionsGranted)) {
            // Repeats startUpdateDownload's guards and download, sharing the same static flag;
            // only the error toast text differs, with the same browser fallback.
            if(Constant.downloading) {
                showToast("正在后台下载中...");
                return;
            }
            if(BGAUpgradeUtil.isApkFileDownloaded(versionName))
                return;
            BGAUpgradeUtil.downloadApkFile(downloadUrl,versionName)
            .subscribe(new Subscriber<File>() {
                @Override
                public void onStart() {
                    Constant.downloading = true;
                    showToast("最新版本已在下载");
                }

                @Override
                public void onCompleted() {
                    Constant.downloading = false;
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.error(e.getMessage());
                    Constant.downloading = false;
                    showToast("下载出错,");
                    Uri uri = Uri.parse("http://www.rental-app.example/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

                @Override
                public void onNext(File file) {
                    handleDownloadedFile(file);
                }

                private void handleDownloadedFile(File file) {
                    if(file !=  null) {
                        Constant.downloading = false;
                        BGAUpgradeUtil.installApk(file);
                    }
                }
            });
        }
    }



    /**
     * The setters only update the caches used the next time tabs 0 or 2 are shown; they neither
     * write preferences nor refresh fragments.
     */
    public void setUpRepayMoney(float upRepayMoney) {
        this.upRepayMoney = upRepayMoney;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
