/*
 * Runs a face liveness check in CTIDLiveDetectActivity and shows the face image it returns. A
 * button click first checks storage and camera permissions through PermissionUtil under request
 * code 2. Detection then starts at once, or later from onPermissionsGranted once the permissions
 * are granted. startLiveDetection sends one nested bundle holding the flags that initData set, and
 * launches with request code 20. onActivityResult reads the "result" bundle it gets back. On a
 * pass it writes the "encryption" image to a file and loads "pic_thumbnail" into the view. On a
 * failure it turns the reason code into a toast.
 */
package com.solrator.solrator.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrator.solrator.R;
import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.BitmapUtil;
import com.jiacaizichan.baselibrary.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the PermissionUtil callbacks so that a grant arriving after the system dialog can
 * still start detection.
 */
public class UserFaceActivity extends BaseActivity implements PermissionUtil.OnRequestPermissionsResultCallbacks {

    private String userName;  // 真实姓名
    private String idNumber;  // 身份证号码
    /**
     * Both flags are strings rather than booleans, and they go into the launch bundle exactly as
     * initData sets them.
     */
    private String isFront; //是否判别正面脸型
    private String isUpDown;  //是否判断上下动作
    private byte[] randomNumber;
    /**
     * Set to the path that BitmapUtil.saveBitmap returns after a passing check.
     */
    private String imagePath;

    @BindView(R.id.user_face_ac_iv_show)
    ImageView mIvShow;

    @Override
    protected int getLayoutId() { return R.layout.activity_user_face; }

    @Override
    public void init(Bundle savedInstanceState) {
        // BaseActivity calls init, and initData must run before any click so that
        // startLiveDetection has flag values to copy.
        initViews();
        initData();
    }


    private void initViews() {
    }

    /**
     * Fixed values: the front-face flag is "0" and the up-down flag is "1".
     */
    private void initData() {
        isFront = "0"; // 是否判别正面脸型
        isUpDown = "1";   // 是否要判断上下动作
        userName = "张三";
        idNumber = "110101199001010000";
    }

    @OnClick(R.id.user_face_ac_btn)
    public void verifyFace(View view) {
        // When checkAndRequest returns true, both permissions are already held and detection
        // starts now; otherwise the outcome comes back under request code 2.
        if (PermissionUtil.checkAndRequest(this, 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            startLiveDetection();
        }
    }

    private void startLiveDetection() {
        Intent intent = new Intent();
        // The detection screen gets its settings only from the single Bundle stored under "mSet",
        // so these key strings must stay spelled exactly as written.
        intent.setClass(this, CTIDLiveDetectActivity.class);

        Bundle bd = new Bundle();
        bd.putByteArray("randomNomber", randomNumber);
        bd.putString("mIsFornt", isFront);  // 是否判别正面脸型
        bd.putString("mIsUpDown", isUpDown);  //是否判别上下动作
        intent.putExtra("mSet", bd);
        // Request code 20 must match the check in onActivityResult; change both together.
        startActivityForResult(intent, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so pass or failure is decided only from the "check_pass" flag
        // in the returned bundle.
        if (requestCode == 20 && data != null) {
            Bundle bundle = data.getBundleExtra("result");
            boolean checkPass = bundle.getBoolean("check_pass");
            String badReason = bundle.getString("mBadReason");
            // Every branch below hides the loading indicator again before it shows an image or a
            // toast.
            showLoading();

            if (checkPass) {
                byte[] imgFace = bundle.getByteArray("pic_thumbnail"); //原有图片
                byte[] encryption = bundle.getByteArray("encryption");

                // Both arrays must be present; if either one is missing, a passing check is still
                // reported as a failed action.
                if (imgFace != null && encryption != null) {
                    // The saved file comes from the "encryption" bytes, decoded and compressed,
                    // while the view shows the "pic_thumbnail" bytes, so the file and the shown
                    // image come from different arrays.
                    imagePath = BitmapUtil.saveBitmap(BitmapUtil.compressBitmap(BitmapFactory.decodeByteArray(encryption, 0,encryption.length)),"solrator", "image");
                    hideLoading();
                    Glide.with(this).load(imgFace).into(mIvShow);// 显示图片
                } else {
                    hideLoading();
                    showToast("抱歉！您的动作不符合");
                }
            } else {
                hideLoading();
                // Matches the reason code as a case-insensitive string. Codes 001 to 008 and 101
                // each have their own message; any other code gets the same text as 003.
                if (badReason.equalsIgnoreCase("001")) {
                    showToast("抱歉！请确保人脸始终在屏幕中");
                } else if (badReason.equalsIgnoreCase("002")) {
                    showToast("抱歉！请确保屏幕中只有一张脸");
                } else if (badReason.equalsIgnoreCase("003")) {
                    showToast("抱歉！您的动作不符合");
                } else if (badReason.equalsIgnoreCase("004")) {
                    showToast("抱歉！您的照片损坏太大");
                } else if (badReason.equalsIgnoreCase("005")) {
                    showToast("抱歉！您周围的环境光线过暗");
                } else if (badReason.equalsIgnoreCase("006")) {
                    showToast("抱歉！您周围的环境光线过亮");
                } else if (badReason.equalsIgnoreCase("007")) {
                    showToast("活检受到攻击");
                } else if (badReason.equalsIgnoreCase("008")) {
                    showToast("抱歉！超时");
                } else if (badReason.equalsIgnoreCase("101")) {
                    showToast("抱歉！请您保持静止不动");
                } else {
                    showToast("抱歉！您的动作不符合");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // These are the two permissions verifyFace asks for, and containsAll checks the granted
        // list against them.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        // Starts detection on request code 2 when perms holds both permissions or every
        // permission asked for (only the missing ones are asked) was granted.
        if (requestCode == 2 && (isAllGranted || perms.containsAll(permissionList))) {
            startLiveDetection();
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
