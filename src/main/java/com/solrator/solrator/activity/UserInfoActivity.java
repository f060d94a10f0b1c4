/*
 * Collects a user's identity and profile details and posts them to the server, as a first
 * submission or as an edit of saved data. The intent extra "flag" picks the mode: 1 loads saved
 * values with getUserInfo and saves with updateUserInfo, and any other value starts blank and
 * saves with submitUserInfo. Tapping an ID-card image sets imageSide. The popup, the permission
 * checks and onActivityResult then get a photo, compress it off the main thread and upload it to
 * Bmob, and a front upload may also run server OCR that fills name and ID. Confirm copies every
 * view into the String fields via readInputs, validates them and submits them with both image
 * URLs.
 */
package com.solrator.solrator.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrator.solrator.R;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.bean.UserIdentifyBean;
import com.solrator.solrator.bean.UserInfoBean;
import com.solrator.solrator.bean.obj.UserInfo;
import com.solrator.solrator.customview.MyPopupView;
import com.solrator.solrator.utils.AddressInitTask;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.ActivityLink;
import com.jiacaizichan.baselibrary.utils.BitmapUtil;
import com.jiacaizichan.baselibrary.utils.FileUtil;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.MatcherUtil;
import com.jiacaizichan.baselibrary.utils.PermissionUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The annotated views are filled by butterknife binding. The class is also the popup's click
 * listener and the receiver of PermissionUtil results, so onClick and onPermissionsGranted
 * continue the image-picking flow started in selectImage.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,PermissionUtil.OnRequestPermissionsResultCallbacks {

    /**
     * Both images are click targets for selectImage. They show the compressed local copy after a
     * pick, or the saved card images in edit mode.
     */
    @BindView(R.id.user_info_ac_iv_front) ImageView mIvFront;
    @BindView(R.id.user_info_ac_iv_back)  ImageView mIvBack;

    @BindView(R.id.user_info_ac_et_name)          EditText mEtName;
    @BindView(R.id.user_info_ac_et_idnum)          EditText mEtIdnum;
    /**
     * List order matters because showUserInfo and readInputs address these by index: 0 QQ, 1
     * WeChat, 2 Alipay, 3 email, 4 street address, 5 optional extra mobile.
     */
    @BindViews({R.id.user_info_ac_et_qq, R.id.user_info_ac_et_wechat, R.id.user_info_ac_et_alipay,
            R.id.user_info_ac_et_email, R.id.user_info_ac_et_location,R.id.user_info_ac_et_phone})
    List<EditText> mEts;
    /**
     * Also addressed by index: 0 education, 1 marriage, 2 work status, 3 work nature, 4 salary, 5
     * social security, 6 accumulation fund, 7 register type. Index i here pairs with slot i of
     * selectedIndexes in selectClick.
     */
    @BindViews({R.id.user_info_ac_tv_education, R.id.user_info_ac_tv_marriage, R.id.user_info_ac_tv_work,
            R.id.user_info_ac_tv_work1,R.id.user_info_ac_tv_salary, R.id.user_info_ac_tv_social,
            R.id.user_info_ac_tv_accumulation, R.id.user_info_ac_tv_domicile})
    List<TextView> mTvs;
    @BindView(R.id.user_info_ac_tv_address)
    TextView mTvAdd;
    /**
     * Name and ID-number rows plus their divider views. They are made VISIBLE when saved data
     * loads or OCR succeeds, and set to GONE when OCR fails.
     */
    @BindView(R.id.user_info_ac_rl_name)    LinearLayout mRlName;
    @BindView(R.id.user_info_ac_idnum)   LinearLayout mRlIdnum;
    @BindView(R.id.user_info_ac_view_name)  View mViewName;
    @BindView(R.id.user_info_ac_view_idnum) View mViewIdnum;

    @BindView(R.id.user_info_ac_btn_sure) Button btnSure;

    /**
     * Option lists for the single-choice dialogs, built in initData. The chosen string itself is
     * shown and later submitted, not its index.
     */
    private String[] educationOptions;
    private String[] marriageOptions;
    private String[] workStatusOptions;
    private String[] workNatureOptions;
    private String[] salaryOptions;
    private String[] socialSecurityOptions;
    private String[] accumulationFundOptions;
    private String[] domicileOptions;
    /**
     * Last chosen index per dialog, eight slots matching mTvs. All slots start at 0, so the first
     * option is pre-checked until the user picks, and loading saved info does not change them.
     */
    private int[] selectedIndexes;

    /**
     * Also used as the request code for startActivityForResult, which is how onActivityResult
     * tells the two sides apart.
     */
    private int imageSide;// 1 身份证正面, 2 身份证背面
    /**
     * Set by openGallery or openCamera just before launching. onActivityResult reads it to decide
     * whether the image path comes from the returned Uri or from cameraFile.
     */
    private int pickSource;// 图片来源: 1 图库, 2 相机

    /**
     * Snapshot of the form, rewritten from the views by readInputs on every confirm. realName and
     * idCardNo are also written by the OCR result handler.
     */
    private String realName;
    private String idCardNo;
    private String qqNumber;
    private String wechatNo;
    private String alipayNum;
    private String email;
    private String nowAddress;
    /**
     * Local source paths of the picked images, read by the background decode threads in
     * onActivityResult.
     */
    private String frontImagePath;
    private String backImagePath;
    /**
     * Remote URLs of the card images, set by showUserInfo or by a successful upload. btnSureClick
     * refuses to submit while either one is empty.
     */
    private String frontImageUrl;
    private String backImageUrl;
    private String mobile;
    private String education;
    private String marryStatus;
    private String workStatus;
    private String workNature;
    private String monthlyPay;
    private String socialSecurity;
    private String accumulationFund;
    private String nowCity;
    private String registerType;

    /**
     * Capture target for the camera. Both sides use the same file name, so each capture replaces
     * the previous one before onActivityResult reads it.
     */
    private File cameraFile;

    /**
     * Kept so onClick can dismiss the popup after a choice; selectImage creates a new one on each
     * tap.
     */
    private MyPopupView popupView;

    /**
     * Mode from the launching intent: 1 means edit existing info, and any other value means first
     * submission.
     */
    private int flag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Sets up the title bar, then the option data and, in edit mode, the load of saved info.
        initTitleBar();

        initData();
    }

    // 设置标题栏
    private void initTitleBar() {

        setTitleText("\u4e2a\u4eba\u4fe1\u606f");

        setLeftIcon(R.drawable.icon_back, new BaseActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

    }

    // 初始化数据
    private void initData() {

        // A missing extra falls back to 2, which takes the first-submission path everywhere flag
        // is checked.
        flag = getIntent().getIntExtra("flag",2);

        educationOptions = new String[]{"\u521d\u4e2d\u53ca\u4ee5\u4e0b","\u9ad8\u4e2d\u6216\u4e2d\u4e13","\u5927\u5b66\u4e13\u79d1","\u5927\u5b66\u672c\u79d1","\u7814\u7a76\u751f\u53ca\u4ee5\u4e0a"};

        marriageOptions = new String[]{"\u672a\u5a5a","\u5df2\u5a5a\u672a\u80b2","\u5df2\u5a5a\u5df2\u80b2","\u79bb\u5f02","\u4e27\u5076","\u5176\u4ed6"};

        workStatusOptions = new String[]{"\u5728\u804c","\u81ea\u7531\u804c\u4e1a","\u65e0\u4e1a"};

        workNatureOptions = new String[]{"\u4e0a\u73ed\u65cf","\u6253\u5de5\u8005","\u4e2a\u4f53\u5de5\u5546\u6237","\u519c\u6c11","\u4f01\u4e1a\u7ba1\u7406\u8005"};

        salaryOptions = new String[]{"0-3k","3k-6k","6k-1w","1w\u53ca\u4ee5\u4e0a","\u65e0\u56fa\u5b9a\u6536\u5165"};

        socialSecurityOptions = new String[]{"\u65e0","0-3\u6708","3-6\u6708","6-12\u6708","12\u6708\u4ee5\u4e0a"};

        accumulationFundOptions = new String[]{"\u65e0","0-3\u6708","3-6\u6708","6-12\u6708","12\u6708\u4ee5\u4e0a"};

        domicileOptions = new String[]{"\u57ce\u5e02","\u57ce\u9547","\u519c\u6751"};

        // One slot per mTvs entry; a value of 0 preselects the first option in each dialog.
        selectedIndexes = new int[]{0,0,0,0,0,0,0,0};

        // Edit mode fetches the saved values and relabels the confirm button. btnSureClick then
        // sends the form to updateUserInfo instead of submitUserInfo.
        if (flag == 1) {
            loadUserInfo();
            btnSure.setText("\u4fee\u6539");
        }
    }

    // 加载用户信息
    private void loadUserInfo() {

        // sessionId is not declared in this class, so it comes from BaseActivity. type=1 is sent
        // with it.
        Map<String,String> params = new HashMap<>();
        params.put("sessionId",sessionId);
        params.put("type",String.valueOf(1));

        // The matching hideLoading runs in onCompleted or in onError, whichever ends the stream.
        showLoading();

        // The request runs on the io scheduler and delivers on the main thread, so the subscriber
        // can touch views directly.
        ApiManager.getInstance().getService().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {
                        UserInfoActivity.this.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load closes the screen instead of leaving an empty edit form
                        // open.
                        UserInfoActivity.this.hideLoading();
                        showToast("\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u51b5\u540e\u91cd\u8bd5");
                        LogUtil.log(e.getMessage());
                        finish();
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        handleUserInfo(userInfoBean);
                    }

                    // Dispatches on the server code: 1 fills the form, 101 goes to login, and
                    // anything else shows the server message and closes the screen.
                    public void handleUserInfo(UserInfoBean userInfoBean){

                        int code = userInfoBean.getCode();

                        switch (code) {

                            case 1:
                                showUserInfo(userInfoBean.getSeltInfo());
                                break;

                            // Code 101 leads to LoginActivity in every subscriber in this class;
                            // only this one also calls ActivityLink.finishAll first.
                            case 101:
                                ActivityLink.finishAll();
                                showToast("\u7528\u6237\u672a\u767b\u5f55\u6216\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                                Intent loginIntent = new Intent(context, LoginActivity.class);
                                startActivity(loginIntent);
                                break;

                            default:
                                showToast(userInfoBean.getMessage());
                                finish();
                                break;
                        }

                    }
                });

    }

    // 显示用户信息
    private void showUserInfo(UserInfo userInfo){

        // Makes the name and ID rows visible, because saved values are about to be put into them.
        mRlName.setVisibility(View.VISIBLE);
        mRlIdnum.setVisibility(View.VISIBLE);
        mViewName.setVisibility(View.VISIBLE);
        mViewIdnum.setVisibility(View.VISIBLE);

        // One options object serves both images, so the front-card drawable is the placeholder and
        // error image for the back card as well.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_id_card_front_)
                .error(R.drawable.img_id_card_front_);

        Glide.with(context)
                .load(userInfo.getIdCardFontUrl())
                .apply(options)
                .into(mIvFront);

        // Keeping the saved URLs lets the user confirm without uploading the images again, since
        // btnSureClick requires both URLs.
        frontImageUrl = userInfo.getIdCardFontUrl();

        Glide.with(context)
                .load(userInfo.getIdCardBackUrl())
                .apply(options)
                .into(mIvBack);

        backImageUrl = userInfo.getIdCardBackUrl();

        mEtName.setText(userInfo.getRealName());
        mEtIdnum.setText(userInfo.getIdCardNo());
        mTvs.get(0).setText(userInfo.getEducation());
        mTvs.get(1).setText(userInfo.getMarryStatus());
        mTvs.get(2).setText(userInfo.getWorkStatus());
        mTvs.get(3).setText(userInfo.getWorkNature());
        mTvs.get(4).setText(userInfo.getMonthlyPay());
        mTvs.get(5).setText(userInfo.getSocialSecurity());
        mTvs.get(6).setText(userInfo.getAccumulationFund());
        mTvs.get(7).setText(userInfo.getRegisterType());
        mEts.get(0).setText(userInfo.getQqNumber());
        mEts.get(1).setText(userInfo.getWechatNo());
        mEts.get(2).setText(userInfo.getAlipayNum());
        mEts.get(3).setText(userInfo.getEmail());
        mEts.get(4).setText(userInfo.getNowAddress());
        // The extra mobile is left blank when the server value is empty or contains the text null.
        // A literal "null" never reaches the field, and readInputs then treats the number as not
        // given.
        if (!TextUtils.isEmpty(userInfo.getOtherMobile()) && !userInfo.getOtherMobile().contains("null"))
        mEts.get(5).setText(userInfo.getOtherMobile());
        else mEts.get(5).setText("");
        // Shows the saved city text minus its last character; for example, a value of length 7
        // shows its first 6 characters.
        mTvAdd.setText(userInfo.getNowCity().substring(0,userInfo.getNowCity().length() - 1));
    }


    /**
     * One handler for all eight choice rows. Each case ties an option array to an mTvs index and a
     * selectedIndexes slot, so adding a row means extending all three in the same order.
     */
    @OnClick({R.id.user_info_ac_rl_education, R.id.user_info_ac_rl_marriage, R.id.user_info_ac_rl_work,
            R.id.user_info_ac_rl_work1, R.id.user_info_ac_rl_salary, R.id.user_info_ac_rl_social,
            R.id.user_info_ac_rl_accumulation, R.id.user_info_ac_rl_domicile})
    public void selectClick(View view) {

        // A fresh builder is made on each tap, and only the case matching the clicked row
        // configures it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (view.getId()) {

            case R.id.user_info_ac_rl_education:
                builder.setTitle("\u6700\u9ad8\u5b66\u5386");
                // Opens with the last chosen index checked. A pick writes the option text into the
                // row, stores the index and closes the dialog; for example, which=2 shows
                // educationOptions[2] and stores 2 in slot 0.
                builder.setSingleChoiceItems(educationOptions, selectedIndexes[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvs.get(0).setText(educationOptions[which]);
                        selectedIndexes[0] = which;
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.user_info_ac_rl_marriage:
                builder.setTitle("\u5a5a\u59fb\u72b6\u51b5");
                builder.setSingleChoiceItems(marriageOptions, selectedIndexes[1], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvs.get(1).setText(marriageOptions[which]);
                        selectedIndexes[1] = which;
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.user_info_ac_rl_work:
                builder.setTitle("\u5de5\u4f5c\u72b6\u6001");
                builder.setSingleChoiceItems(workStatusOptions, selectedIndexes[2], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvs.get(2).setText(workStatusOptions[which]);
                        selectedIndexes[2] = which;
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.user_info_ac_rl_work1:
                builder.setTitle("\u5de5\u4f5c\u6027\u8d28");
                builder.setSingleChoiceItems(workNatureOptions, selectedIndexes[3], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvs.get(3).setText(workNatureOptions[which]);
                        selectedIndexes[3] = which;
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.user_info_ac_rl_salary:
                builder.setTitle("\u6708\u6536\u5165");
                builder.setSingleChoiceItems(salaryOptions, selectedIndexes[4], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvs.get(4).setText(salaryOptions[which]);
                        selectedIndexes[4] = which;
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.user_info_ac_rl_social:
                builder.setTitle("\u793e\u4fdd");
                builder.setSingleChoiceItems(socialSecurityOptions, selectedIndexes[5], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvs.get(5).setText(socialSecurityOptions[which]);
                        selectedIndexes[5] = which;
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.user_info_ac_rl_accumulation:
                builder.setTitle("\u516c\u79ef\u91d1");
                builder.setSingleChoiceItems(accumulationFundOptions, selectedIndexes[6], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvs.get(6).setText(accumulationFundOptions[which]);
                        selectedIndexes[6] = which;
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.user_info_ac_rl_domicile:
                // Same pattern as the other rows, except that no title is set for this dialog.
                builder.setSingleChoiceItems(domicileOptions, selectedIndexes[7], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvs.get(7).setText(domicileOptions[which]);
                        selectedIndexes[7] = which;
                        dialog.dismiss();
                    }
                });
                break;
        }

        // Shows the dialog built by the matching case; the chosen text is only read later by
        // readInputs.
        builder.create().show();

    }

    /**
     * Records which side was tapped before showing the popup, because both the later popup click
     * and the activity result rely on imageSide.
     */
    @OnClick({R.id.user_info_ac_iv_front, R.id.user_info_ac_iv_back})
    public void selectImage(ImageView view) {

        switch (view.getId()) {

            case R.id.user_info_ac_iv_front:
                imageSide = 1; break;

            case R.id.user_info_ac_iv_back:
                imageSide = 2; break;
        }

        // The popup reports its gallery or camera choice back to this activity's onClick.
        popupView = new MyPopupView(this);
        popupView.setOnClickListener(this);
        popupView.showPopupWindow();
    }

    @OnClick(R.id.user_info_ac_tv_address)
    public void selectAdd(final TextView textView) {
        // AddressInitTask is started with execute(). onEmpty only shows a toast and no picker
        // appears; onSuccess builds the picker from the loaded province list.
        new AddressInitTask(this, new AddressInitTask.InitCallback() {
            @Override
            public void onEmpty() {
                showToast("\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25");
            }

            @Override
            public void onSuccess(ArrayList<Province> data) {
                AddressPicker picker = new AddressPicker(UserInfoActivity.this, data);
                picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        // Builds a slash-joined label from province, city and county, skipping any
                        // part that is null or blank.
                        String pName = province.getName();
                        String cName = "";
                        if (city != null) {
                            cName = city.getName();
                            // City names equal to any of these three fixed strings count as no
                            // city, so they never appear in the label.
                            if (cName.equals("\u5e02\u8f96\u533a") || cName.equals("\u5e02") || cName.equals("\u53bf")) {
                                cName = "";
                            }
                        }
                        String countyName = "";
                        if (county != null) {
                            countyName = county.getName();
                        }
                        // Right-aligns the label once a value has been picked.
                        textView.setGravity(Gravity.RIGHT);
                        // For example, province P, city C and county K give P/C/K; a blanked city
                        // gives P/K; with no city and no county the label is just P. readInputs
                        // later takes this text as nowCity.
                        if (TextUtils.isEmpty(cName)) {
                            if (TextUtils.isEmpty(countyName)) {
                                textView.setText(pName);
                            } else {
                                textView.setText(pName + "/" + countyName);
                            }
                        } else if (TextUtils.isEmpty(countyName)) {
                            textView.setText(pName + "/" + cName);
                        } else {
                            textView.setText(pName + "/" + cName + "/" + countyName);
                        }
                    }
                });
                picker.show();
            }
        }).execute();
    }

    @OnClick(R.id.user_info_ac_btn_sure)
    public void btnSureClick(Button button) {

        // Refreshes every field from the views first, so validation sees exactly what is on screen
        // now.
        readInputs();

        // Rejects the form if any required text is empty, if either card image has no URL yet, or
        // if any choice row or the address still shows this fixed text. The extra mobile is not in
        // this list, so it stays optional.
        if (StringUtils.isAnyEmpty(new String[]{realName,idCardNo,qqNumber,wechatNo,alipayNum,
        email,nowAddress,frontImageUrl,backImageUrl}) || "\u8bf7\u9009\u62e9".equals(education) || "\u8bf7\u9009\u62e9".equals(workStatus)
                || "\u8bf7\u9009\u62e9".equals(marryStatus) || "\u8bf7\u9009\u62e9".equals(workNature) || "\u8bf7\u9009\u62e9".equals(monthlyPay)
                || "\u8bf7\u9009\u62e9".equals(socialSecurity) || "\u8bf7\u9009\u62e9".equals(accumulationFund) || "\u8bf7\u9009\u62e9".equals(nowCity)
                || "\u8bf7\u9009\u62e9".equals(registerType)) {

            showToast("\u8bf7\u8f93\u5165\u5b8c\u6574\u4fe1\u606f");
            return;
        }

        // The checks run in this order and stop at the first failure, each with its own toast. The
        // Alipay account must pass as a mobile number or an email, then come ID number, name and
        // email.
        if (!MatcherUtil.isMobile(alipayNum) && !MatcherUtil.isEmail(alipayNum)) {
            showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u652f\u4ed8\u5b9d\u8d26\u53f7");
            return;

        }

        if (!MatcherUtil.isIdCard(idCardNo)) {
            showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u8eab\u4efd\u8bc1\u53f7");
            return;
        }

        if (!MatcherUtil.isName(realName)) {
            showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u540d\u5b57");
            return;
        }

        if (!MatcherUtil.isEmail(email)) {
            showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u90ae\u7bb1");
            return;
        }

        // Params are only built once the checks above pass. The mobile key is added only when a
        // value was entered and passes isMobile.
        Map<String,String> params = new HashMap<>();

        if (!TextUtils.isEmpty(mobile)) {
            if (!MatcherUtil.isMobile(mobile)) {
                showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7535\u8bdd\u53f7\u7801");
                return;
            }
            params.put("mobile",mobile);
        }

        // Each key carries one field read by readInputs. Some key spellings differ from the field
        // names, so match them by these put calls, not by name.
        params.put("sessionId",sessionId);
        params.put("alipayNum",alipayNum);
        params.put("heighestEducation",education);
        params.put("wachat",wechatNo);
        params.put("qqNumber",qqNumber);
        params.put("workStatus",workStatus);
        params.put("marryStatus",marryStatus);
        params.put("registerType",registerType);
        params.put("email",email);
        params.put("socialSecurity",socialSecurity);
        params.put("accumulationFund",accumulationFund);
        params.put("monthlyPay",monthlyPay);
        params.put("idCardNo",idCardNo);
        params.put("realName",realName);
        // The address goes out as one value: the picker label, a slash, then the typed street,
        // e.g. P/C/K/Street 1.
        params.put("nowAdress",nowCity + "/" + nowAddress);
        params.put("idCardBackUrl",backImageUrl);
        params.put("idCardFontUrl",frontImageUrl);
        params.put("workNature",workNature);

        // Shown once for either branch; each branch's subscriber hides it on completion or on
        // error.
        showLoading();

        // Edit mode adds type=1 and calls updateUserInfo; the other branch calls submitUserInfo
        // without a type key.
        if (flag == 1) {
            params.put("type",String.valueOf(1));

            ApiManager.getInstance().getService().updateUserInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResultBean>() {
                        @Override
                        public void onCompleted() {
                            UserInfoActivity.this.hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            UserInfoActivity.this.hideLoading();
                            LogUtil.log(e.getMessage());
                            showToast("\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u51b5\u540e\u91cd\u8bd5");
                        }

                        @Override
                        public void onNext(ResultBean resultBean) {
                            handleResult(resultBean);
                        }

                        // Code 1 stores idCardNo and closes the screen, and 101 opens login and
                        // closes. Any other code keeps the form open with the server message, so
                        // the user can change it and confirm again.
                        public void handleResult(ResultBean resultBean){

                            int code = resultBean.getCode();

                            switch (code) {

                                case 1:
                                    showToast("\u4fee\u6539\u6210\u529f");
                                    // idCardNo is stored under this key after a successful save in
                                    // both modes.
                                    SharedPreferencesUtil.put(context,"idCardNo",idCardNo);
                                    finish();
                                    break;

                                case 101:
                                    showToast("\u7528\u6237\u672a\u767b\u5f55\u6216\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                                    Intent login = new Intent(context,LoginActivity.class);
                                    startActivity(login);
                                    finish();
                                    break;

                                default:
                                    showToast(resultBean.getMessage());
                                    break;
                            }

                        }
                    });
        } else {

            ApiManager.getInstance().getService().submitUserInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResultBean>() {
                        @Override
                        public void onCompleted() {
                            UserInfoActivity.this.hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            UserInfoActivity.this.hideLoading();
                            LogUtil.log(e.getMessage());
                            showToast("\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u51b5\u540e\u91cd\u8bd5");
                        }

                        @Override
                        public void onNext(ResultBean resultBean) {
                            handleResult(resultBean);
                        }

                        public void handleResult(ResultBean resultBean){

                            int code = resultBean.getCode();

                            switch (code) {

                                case 1:
                                    // The stored step counter is read with a default of 0 and
                                    // incremented, so a first success stores 1. The ID number is
                                    // then saved and seltInfoCert set to 1 before moving on to
                                    // UserContactActivity.
                                    SharedPreferencesUtil.put(context,"step",(Integer)SharedPreferencesUtil.get(context,"step",0) + 1);
                                    SharedPreferencesUtil.put(context,"idCardNo",idCardNo);
                                    SharedPreferencesUtil.put(context,"seltInfoCert",1);
                                    Intent intent = new Intent(context,UserContactActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;

                                // Unlike the other two subscribers, this 101 case opens login
                                // without showing a toast.
                                case 101:
                                    Intent login = new Intent(context,LoginActivity.class);
                                    startActivity(login);
                                    finish();
                                    break;

                                default:
                                    showToast(resultBean.getMessage());
                                    break;
                            }

                        }
                    });
        }
    }

    // 读取输入
    private void readInputs() {

        // Copies every view into the fields as plain strings, so an empty view yields an empty
        // string and never null.
        realName = mEtName.getText().toString();
        idCardNo = mEtIdnum.getText().toString();
        education = mTvs.get(0).getText().toString();
        marryStatus = mTvs.get(1).getText().toString();
        workStatus = mTvs.get(2).getText().toString();
        workNature = mTvs.get(3).getText().toString();
        monthlyPay = mTvs.get(4).getText().toString();
        socialSecurity = mTvs.get(5).getText().toString();
        accumulationFund = mTvs.get(6).getText().toString();
        qqNumber = mEts.get(0).getText().toString();
        wechatNo = mEts.get(1).getText().toString();
        alipayNum = mEts.get(2).getText().toString();
        email = mEts.get(3).getText().toString();
        nowAddress = mEts.get(4).getText().toString();
        // mobile may be empty; btnSureClick only validates and sends it when it is non-empty.
        mobile = mEts.get(5).getText().toString();
        nowCity = mTvAdd.getText().toString();
        registerType = mTvs.get(7).getText().toString();
    }

    @Override
    public void onClick(View view) {

        // The popup is closed first, whichever entry was tapped.
        if (popupView != null) {
            popupView.dismiss();
        }

        switch (view.getId()) {

            case R.id.popup_tv_gallery:

                // If the check returns false, the gallery is not opened here; onPermissionsGranted
                // handles requestCode 1 and opens it there.
                if (PermissionUtil.checkPermission(this,1))
                openGallery();
                break;

            case R.id.popup_tv_camera:

                // The camera needs both permissions. Request code 12 matches the branch in
                // onPermissionsGranted that opens the camera later.
                String[] permissions = new String[]{"android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"};
                if (PermissionUtil.checkAndRequest(this,12,permissions))
                    openCamera();
                break;
        }

    }

    // 打开照相机
    private void openCamera() {

        // Set before launching, so onActivityResult reads the photo from cameraFile rather than
        // from the returned intent.
        pickSource = 2;
        // Through EXTRA_OUTPUT the camera writes the full image into this file, and
        // onActivityResult later takes its absolute path.
        cameraFile = FileUtil.createFile("solrator","image","frontImage.png");
        Intent intent = new Intent() ;

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this,"com.solrator.solrator.fileprovider",cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraFile);
        }

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        // imageSide is the request code, so the result lands in case 1 or case 2 of
        // onActivityResult.
        startActivityForResult(intent,imageSide);
    }

    // 打开图库
    private void openGallery() {

        // Marks the result as a gallery pick, so onActivityResult resolves the returned content
        // Uri to a file path.
        pickSource = 1;
        Intent pickIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, imageSide);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and a requestCode other than 1 or 2 also does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Resolves the file path first. A background thread then decodes and compresses
                // the image, and the UI thread shows and uploads the result.
                case 1: // 身份证正面，上传后识别

                    if (pickSource == 1) {

                        // A gallery pick needs the returned Uri. Without it, or without a matching
                        // media row, the method returns before showLoading, so no spinner is left
                        // on screen.
                        if (data == null) return;
                        Uri uri = data.getData();
                        String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                        // Looks up the MediaStore DATA column for the picked Uri to get a file
                        // path that BitmapFactory.decodeFile can read.
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            frontImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            cursor.close();
                        } else return;
                    } else frontImagePath = cameraFile.getAbsolutePath();

                    // The loading indicator stays up until the upload fails, OCR is skipped, or
                    // the OCR call ends.
                    showLoading();

                    // Decoding and compressing a full-size photo happen off the main thread; only
                    // the view update and the upload start are posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap copyBitmap = BitmapFactory.decodeFile(frontImagePath);
                            copyBitmap = BitmapUtil.compressBitmap(copyBitmap);
                            // The compressed copy at this path is what gets displayed and
                            // uploaded, not the original file.
                            final String filePath = BitmapUtil.saveBitmap(copyBitmap,"solrator","image");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Glide.with(UserInfoActivity.this)
                                            .load(new File(filePath))
                                            .into(mIvFront);

                                    // uploadblock's done callback decides the next step: on
                                    // success it stores the URL and may run OCR, and on failure it
                                    // hides loading and reports the error.
                                    final BmobFile file = new BmobFile(new File(filePath));

                                    file.uploadblock(new UploadFileListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            if (e == null) {
                                                // Reads the ID field fresh from the view when the
                                                // upload completes, not from the earlier readInputs
                                                // snapshot.
                                                idCardNo = mEtIdnum.getText().toString();
                                                frontImageUrl = file.getFileUrl();
                                                // OCR only runs while the ID field is empty, so a
                                                // typed or loaded number is never overwritten.
                                                // Loading is hidden here because no further call
                                                // follows.
                                                if (!TextUtils.isEmpty(idCardNo)) {
                                                    UserInfoActivity.this.hideLoading(); return;
                                                }
                                                // Sends the front image URL just uploaded for
                                                // server-side recognition.
                                                Map<String,String> params = new HashMap<>();
                                                params.put("sessionId",sessionId);
                                                params.put("imageUrl",frontImageUrl);
                                                ApiManager.getInstance().getService().ocrIdentify(params)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Subscriber<UserIdentifyBean>() {
                                                            @Override
                                                            public void onCompleted() {
                                                                UserInfoActivity.this.hideLoading();
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                UserInfoActivity.this.hideLoading();
                                                                showToast("\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u51b5\u540e\u91cd\u8bd5");
                                                                LogUtil.log(e.getMessage());
                                                            }

                                                            @Override
                                                            public void onNext(UserIdentifyBean userIdentifyBean) {
                                                                handleIdentify(userIdentifyBean);
                                                            }

                                                            public void handleIdentify(UserIdentifyBean userIdentifyBean){

                                                                int code = userIdentifyBean.getCode();

                                                                switch (code) {

                                                                    // Success puts the recognised name and ID into both
                                                                    // the fields and the views, and reveals their rows.
                                                                    case 1:
                                                                        realName = userIdentifyBean.getOcr().getRealName();
                                                                        idCardNo = userIdentifyBean.getOcr().getIdCardNo();
                                                                        mEtName.setText(realName);
                                                                        mEtIdnum.setText(idCardNo);
                                                                        mRlName.setVisibility(View.VISIBLE);
                                                                        mRlIdnum.setVisibility(View.VISIBLE);
                                                                        mViewName.setVisibility(View.VISIBLE);
                                                                        mViewIdnum.setVisibility(View.VISIBLE);
                                                                        break;

                                                                    case 101:
                                                                        showToast("\u7528\u6237\u672a\u767b\u5f55\u6216\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                                                                        Intent intent = new Intent(context, LoginActivity.class);
                                                                        startActivity(intent);
                                                                        finish();
                                                                        break;

                                                                    // 4001 and every other non-success code reset the
                                                                    // same way: rows hidden, and name and ID cleared in
                                                                    // both fields and views. Only the toast text
                                                                    // differs.
                                                                    case 4001:
                                                                        showToast("\u8eab\u4efd\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u56fe\u7247");
                                                                        mRlName.setVisibility(View.GONE);
                                                                        mRlIdnum.setVisibility(View.GONE);
                                                                        mViewName.setVisibility(View.GONE);
                                                                        mViewIdnum.setVisibility(View.GONE);
                                                                        realName = "";
                                                                        idCardNo = "";
                                                                        mEtName.setText(realName);
                                                                        mEtIdnum.setText(idCardNo);
                                                                        break;

                                                                    default:
                                                                        showToast(userIdentifyBean.getMessage());
                                                                        mRlName.setVisibility(View.GONE);
                                                                        mRlIdnum.setVisibility(View.GONE);
                                                                        mViewName.setVisibility(View.GONE);
                                                                        mViewIdnum.setVisibility(View.GONE);
                                                                        realName = "";
                                                                        idCardNo = "";
                                                                        mEtName.setText(realName);
                                                                        mEtIdnum.setText(idCardNo);
                                                                        break;
                                                                }

                                                            }
                                                        });
                                            } else {
                                                UserInfoActivity.this.hideLoading();
                                                // Bmob error codes 9010 and 9016 get one toast; any
                                                // other code gets a different toast plus a log line
                                                // with code and message.
                                                if (e.getErrorCode() == 9010 || e.getErrorCode() == 9016) {
                                                    showToast("\u8bf7\u68c0\u67e5\u672c\u5730\u7f51\u7edc\u60c5\u51b5");
                                                } else {
                                                    showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                                                    LogUtil.log(e.getErrorCode() + "::" + e.getMessage());
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }).start();
                    break;

                // Same resolve, compress, show and upload flow as the front side, but without an
                // OCR step.
                case 2: // 身份证背面

                    // A missing intent or missing media row returns before showLoading, as in case
                    // 1.
                    if (pickSource == 1) {
                        if (data != null) {
                            Uri uri = data.getData();
                            String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                backImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                                cursor.close();
                            } else return;
                        } else return;
                    } else backImagePath = cameraFile.getAbsolutePath();

                    showLoading();

                    // An anonymous Thread subclass instead of a Runnable, with the same effect as
                    // in case 1.
                    new Thread() {
                        @Override
                        public void run() {

                            Bitmap copyBitmap = BitmapFactory.decodeFile(backImagePath);
                            copyBitmap = BitmapUtil.compressBitmap(copyBitmap);
                            final String filePath = BitmapUtil.saveBitmap(copyBitmap,"solrator","image");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(UserInfoActivity.this)
                                            .load(new File(filePath))
                                            .into(mIvBack);

                                    final BmobFile file = new BmobFile(new File(filePath));
                                    file.uploadblock(new UploadFileListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            // Loading is hidden first in both outcomes, since
                                            // nothing follows the back upload.
                                            UserInfoActivity.this.hideLoading();
                                            if (e != null) {
                                                if (e.getErrorCode() == 9010 || e.getErrorCode() == 9016) {
                                                    showToast("\u8bf7\u68c0\u67e5\u672c\u5730\u7f51\u7edc\u60c5\u51b5");
                                                } else showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                                                return;
                                            }
                                            // backImageUrl is only set on success, so a failed
                                            // upload leaves any earlier URL in place.
                                            backImageUrl = file.getUrl();
                                        }
                                    });
                                }
                            });
                        }
                    }.start(); break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to PermissionUtil with this activity as the callback receiver.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {

        // requestCode 1 is the gallery request from onClick. The gallery opens if every requested
        // permission was granted, or if storage write is among the granted ones.
        if (requestCode == 1) {

            if (isAllGranted || perms.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                openGallery();
            }

        } else if (requestCode == 12) {

            // The camera opens only when both storage write and camera are among the granted
            // permissions.
            List<String> permissions = new ArrayList<>();
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            permissions.add("android.permission.CAMERA");

            if (isAllGranted || perms.containsAll(permissions)) {
                openCamera();
            }
        }
    }

    /**
     * Denials are ignored: no message appears and neither picker opens, so the user has to tap the
     * image again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }
}
