/*
 * Runs a motion liveness check in MotionLivenessActivity, uploads the resulting image, and submits
 * its URL for face verification. A button click checks permissions under request code 2, then
 * startMotionLiveness launches the check. When the check returns RESULT_OK, onActivityResult shows
 * the image at imagePath and calls uploadImage. uploadImage pushes the file through BmobFile and
 * then sends sessionId and the file URL to creditHumanFace. It does this work on the io scheduler
 * and handles the reply on the main thread. Code 1 stores isSeltStatus as 1 and passes the rent
 * amount, days and bank number from the launching intent on to SignatureActivity.
 */
package com.solrator.solrator.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.PermissionUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserFaceActivity1 extends BaseActivity implements PermissionUtil.OnRequestPermissionsResultCallbacks {

    @BindView(R.id.user_face_ac_iv_show)
    ImageView mIvShow;

    /**
     * One fixed file under MotionLivenessActivity.RESULT_PATH is read both for display in
     * onActivityResult and for the upload in uploadImage.
     */
    private String imagePath = MotionLivenessActivity.RESULT_PATH + "1.jpg";
    /**
     * These three values are read from the launching intent and are used only as extras for
     * SignatureActivity after a successful check.
     */
    private float rentMoney;   //租借金额
    private int days;          //租借天数
    private String bankNum;    //银行卡号

    @Override
    protected int getLayoutId() { return R.layout.activity_user_face; }

    @Override
    public void init(Bundle savedInstanceState) {
        // BaseActivity calls init; it sets up the toolbar first and then copies the intent extras
        // into fields.
        setupToolbar();
        loadIntentExtras();
    }

    private void setupToolbar() {
        setTitleText("人脸识别");
        // The back button only finishes this screen.
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() { finish(); }
        });
    }

    private void loadIntentExtras() {
        // If an extra is missing, the amount and the days default to 0, and bankNum stays null.
        rentMoney = getIntent().getFloatExtra("rentMoney", 0);
        days = getIntent().getIntExtra("days", 0);
        bankNum = getIntent().getStringExtra("bankNum");
    }

    @OnClick(R.id.user_face_ac_btn)
    public void verifyFace(View view) {
        if (PermissionUtil.checkAndRequest(this, 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            startMotionLiveness();
        }
    }

    private void startMotionLiveness() {
        // Voice prompts follow the saved "notice" preference and default to true when nothing has
        // been stored.
        boolean notice = (boolean) SharedPreferencesUtil.get(context, "notice", true);
        Intent intent = new Intent(context, MotionLivenessActivity.class);
        intent.putExtra("extra_difficulty", 2);
        intent.putExtra("extra_voice", notice);
        // 设置真人检测动作顺序
        intent.putExtra("extra_sequences", new int[]{0, 2});

        // onActivityResult does not check request code 0; it reacts to RESULT_OK alone.
        startActivityForResult(intent, 0);
    }

    private void uploadImage() {
        // The loading indicator shown here is hidden on every ending: a failed upload, a request
        // error, or a completed request.
        showLoading();
        // Declared final so the upload callback can read the file's URL after the upload finishes.
        final BmobFile bmobFile = new BmobFile(new File(imagePath));
        // done receives a null exception on success and a BmobException on failure.
        bmobFile.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    hideLoading();

                    // Error codes 9010 and 9016 get the network message. Other codes are logged
                    // with their message and shown as a general upload failure.
                    if (e.getErrorCode() == 9010 || e.getErrorCode() == 9016) {
                        showToast("连接失败,请检查网络状况后重试");
                    } else {
                        LogUtil.log(e.getErrorCode() + "::" + e.getMessage());
                        showToast("图片上传失败");
                    }

                } else {
                    // The request body carries the sessionId field and the URL of the file that
                    // was just uploaded.
                    Map<String, String> map = new HashMap<>();
                    map.put("sessionId", sessionId);
                    map.put("imageUrl", bmobFile.getFileUrl());

                    // The request runs on the io scheduler and its callbacks run on the main
                    // thread, so the toasts and activity starts below happen on the UI thread.
                    ApiManager.getInstance().getService().creditHumanFace(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ResultBean>() {
                                @Override
                                public void onCompleted() {
                                    hideLoading();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideLoading();
                                    LogUtil.log(e.getMessage());
                                    showToast("连接失败,请检查网络状况后重试");
                                }

                                @Override
                                public void onNext(ResultBean result) {
                                    handleResponse(result);
                                }

                                public void handleResponse(ResultBean result) {
                                    // 1 is success: the isSeltStatus flag is stored as 1 before
                                    // moving to signing. 101 sends the user back to login, and any
                                    // other code shows the server's message.
                                    switch (result.getCode()) {
                                        case 1:   // 业务逻辑处理成功
                                            Intent intent = new Intent(context, SignatureActivity.class);
                                            SharedPreferencesUtil.put(context, "isSeltStatus", 1);
                                            intent.putExtra("rentMoney", rentMoney);
                                            intent.putExtra("bankNum", bankNum);
                                            intent.putExtra("days", days);
                                            startActivity(intent);
                                            // finish takes this screen off the back stack, so
                                            // pressing back from the signature screen does not
                                            // return here.
                                            finish();
                                            break;
                                        case 101:
                                            showToast("用户未登录或登录超时，请重新登录");
                                            Intent loginIntent = new Intent(context, LoginActivity.class);
                                            startActivity(loginIntent);
                                            // The login screen replaces this one rather than
                                            // opening on top of it.
                                            finish();
                                            break;
                                        default:
                                            showToast(result.getMessage());
                                            break;
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK leads to display and upload; a cancel or a failure leaves the screen as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            // decodeFile returns null for a missing or unreadable file, and the view then stays
            // blank.
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            mIvShow.setImageBitmap(bmp);

            uploadImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to PermissionUtil, with this activity as the target for its
        // callbacks.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // These are the two permissions verifyFace asks for, and containsAll checks the granted
        // list against them.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        // Starts on request code 2 when perms holds both permissions or every permission asked
        // for (only the missing ones are asked) was granted.
        if (requestCode == 2 && (isAllGranted || perms.containsAll(permissionList))) {
            startMotionLiveness();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }

    /**
     * Empty override; pointer capture changes need no handling on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
