/*
 * Edits a ten-field contact form whose order is shared by KEYS, the mEts binding and the getter
 * list in loadContacts. In edit mode, init first fills the form from the server. btnSureClick
 * reads every field, rejects empty values and bad mobile numbers, and posts the fields with the
 * session id. On success it either returns RESULT_OK or advances the stored step and opens
 * UserVerifyActivity. Both requests run on an IO thread, report on the main thread, and show a
 * loading indicator until they complete or fail.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.bean.UserContactResultBean;
import com.solrator.solrator.bean.obj.UserContactResult;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.MatcherUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联系人信息。flag 1 加载已提交的联系人并修改，返回RESULT_OK；否则提交后进入必备认证。
 */
public class UserContactActivity extends BaseActivity {

    /**
     * 与mEts一一对应的提交字段
     */
    private static final String[] KEYS = {"fatherName", "fatherMobile", "motherName", "motherMobile",
            "friendNameOne", "friendRelationOne", "friendMobileOne",
            "friendNameTwo", "friendRelationTwo", "friendMobileTwo"};

    /**
     * Butter Knife fills this list in the order of the ids, so mEts.get(i) pairs with KEYS[i], and
     * the mobile fields sit at 1, 3, 6 and 9.
     */
    @BindViews({R.id.user_contact_ac_et_father_name, R.id.user_contact_ac_et_father_mobile,
            R.id.user_contact_ac_et_mother_name, R.id.user_contact_ac_et_mother_mobile,
            R.id.user_contact_ac_et_friend_name_one, R.id.user_contact_ac_et_friend_relation_one,
            R.id.user_contact_ac_et_friend_mobile_one, R.id.user_contact_ac_et_friend_name_two,
            R.id.user_contact_ac_et_friend_relation_two, R.id.user_contact_ac_et_friend_mobile_two})
    List<EditText> mEts;
    @BindView(R.id.user_contact_ac_btn_sure)
    Button mBtnSure;

    /**
     * 1 means editing existing contacts; any other value, including the default 2 when no extra is
     * passed, means a first submission.
     */
    private int flag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_contact;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitleText("联系人信息");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        flag = getIntent().getIntExtra("flag", 2);
        if (flag == 1) {
            mBtnSure.setText("修改");
            // Only edit mode loads data; a first submission starts with empty fields.
            loadContacts();
        }
    }

    // 加载联系人信息
    private void loadContacts() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("type", String.valueOf(2));
        // The indicator is hidden in onCompleted or in onError, whichever ends the stream.
        showLoading();
        ApiManager.getInstance().getService().getUserContactInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserContactResultBean>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.log(e.getMessage());
                        // A failed load closes the screen, so editing never starts from an empty
                        // form.
                        finish();
                    }

                    @Override
                    public void onNext(UserContactResultBean bean) {
                        // Code 1 is success and 101 an expired login; any other code shows the
                        // server's message and closes the screen.
                        switch (bean.getCode()) {
                            case 1:
                                UserContactResult c = bean.getUserContacts();
                                String[] values = {c.getFatherName(), c.getFatherMobile(), c.getMotherName(), c.getMotherMobile(),
                                        c.getFriendNameOne(), c.getFriendRelationOne(), c.getFriendMobileOne(),
                                        c.getFriendNameTwo(), c.getFriendRelationTwo(), c.getFriendMobileTwo()};
                                // Values are written by index, so the getter order must match the
                                // bound fields.
                                for (int i = 0; i < values.length; i++) {
                                    mEts.get(i).setText(values[i]);
                                }
                                break;
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                startActivity(new Intent(mContext, LoginActivity.class));
                                finish();
                                break;
                            default:
                                showToast(bean.getMessage());
                                finish();
                                break;
                        }
                    }
                });
    }

    @OnClick(R.id.user_contact_ac_btn_sure)
    public void btnSureClick(View view) {
        // Field i is read into values[i], in step with KEYS[i].
        String[] values = new String[KEYS.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = mEts.get(i).getText().toString();
        }
        // getText() never yields null here, but a field holding only spaces passes this check.
        if (StringUtils.isAnyEmpty(values)) {
            showToast("请输入完整信息");
            return;
        }
        // 手机号：父亲、母亲、联系人一、联系人二
        for (int i : new int[]{1, 3, 6, 9}) {
            if (!MatcherUtil.isMobile(values[i])) {
                showToast("请输入正确电话号码");
                return;
            }
        }
        Map<String, String> params = new HashMap<>();
        // sessionId comes from the base activity, and each field is sent under its KEYS name.
        params.put("sessionId", sessionId);
        for (int i = 0; i < KEYS.length; i++) {
            params.put(KEYS[i], values[i]);
        }
        showLoading();
        ApiManager.getInstance().getService().submitUserContacts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast("连接失败,请检查网络状况后重试");
                        // Unlike loadContacts, a failed submit keeps the screen open, so typed
                        // values are not lost.
                        LogUtil.log(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        switch (resultBean.getCode()) {
                            case 1:
                                // isSubmitConnects is stored as Integer 1, so it must be read with
                                // an Integer default.
                                SharedPreferencesUtil.put(mContext, "isSubmitConnects", 1);
                                if (flag == 1) {
                                    showToast("修改成功");
                                    setResult(RESULT_OK);
                                } else {
                                    // 首次提交，步骤+1后进入必备认证
                                    SharedPreferencesUtil.put(mContext, "step", (Integer) SharedPreferencesUtil.get(mContext, "step", 0) + 1);
                                    startActivity(new Intent(mContext, UserVerifyActivity.class));
                                }
                                // Both branches close the form; on a first submission
                                // UserVerifyActivity is started first, so it takes this screen's
                                // place.
                                finish();
                                break;
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                startActivity(new Intent(mContext, LoginActivity.class));
                                finish();
                                break;
                            default:
                                // Other codes show the server message but keep the form open for
                                // another try.
                                showToast(resultBean.getMessage());
                                break;
                        }
                    }
                });
    }
}
