/*
 * Opens a page in a WebView, using the url and title passed in the intent. With flag 1 the intent
 * must also carry a nonzero day and borrowMoney. In that mode the activity reads the user's name,
 * ID number, mobile and phone model from stored preferences, and each time a page finishes loading
 * it calls two page JavaScript functions with those values.
 */
package com.solrator.solrator.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.solrator.solrator.R;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.DeviceUtils;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;

public class WebActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @BindView(R.id.web_ac_wv)
    WebView mWv;

    /**
     * Holds the intent extra flag, 0 when absent. Only 1 turns on the form filling.
     */
    private int openMode ;

    private String url;

    private String title;

    //供openMode 1 时候wv自动填入信息

    private String realName;

    private String mobile;

    private String idCardNo;

    private String phoneModel;

    private int day;

    private float borrowMoney;

    @Override
    public void init(Bundle savedInstanceState) {
        initWebView();
        initData();
    }

    private void initWebView() {
        //WebSettings设置
        WebSettings ws = mWv.getSettings();
        //支持js功能
        ws.setJavaScriptEnabled(true);
        //支持js弹出窗口
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        //缓存不可用
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //宽突自适应
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置WebViewClient
        mWv.setWebViewClient(new WebViewClient(){
            // Runs after each page load, so in mode 1 the fill calls repeat for every page the
            // WebView finishes. Every value is wrapped in single quotes. The numbers are not
            // escaped: borrowMoney 1500 and day 7 become '1500.0' and '7'.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(openMode == 1){

                    mWv.loadUrl("javascript:homde("
                            +"'"+escapeJs(realName)+"'"+","
                            +"'"+escapeJs(idCardNo)+"'"+","
                            +"'"+escapeJs(mobile)+"'"+","
                            +"'"+escapeJs(phoneModel)+"'"+")");

                    mWv.loadUrl("javascript:xitongtianchong("
                            +"'"+borrowMoney+"'"+","
                            +"'"+day+"'"+")");
                }
            }
        });
    }

    /**
     * 转义字符串，使其可安全放入js单引号字符串中
     */
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added later for quotes and line
        // breaks are not doubled again. Example: O'Neil becomes O\'Neil. A null input is returned
        // unchanged.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    private void initData() {
        openMode = getIntent().getIntExtra("flag",0);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        setTitleText(title);
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // Mode 1 finishes before loading the URL when either number is 0. 0 is also the default
        // when the extra is missing.
        if(openMode == 1){
            day = getIntent().getIntExtra("day",0);
            borrowMoney = getIntent().getFloatExtra("borrowMoney",0f);
            if(day == 0 || borrowMoney == 0){
                showToast("数据出错");
                finish();
                return;
            }

            // These fields are loaded only in mode 1 and stay null otherwise; the page callback
            // reads them only under the same mode check. phoneModel falls back to the device model
            // when no value is stored.
            realName = (String) SharedPreferencesUtil.get(mContext,"realName","");
            mobile = (String) SharedPreferencesUtil.get(mContext,"mobile","");
            idCardNo = (String) SharedPreferencesUtil.get(mContext,"idCardNo","");
            phoneModel = (String) SharedPreferencesUtil.get(mContext,"phoneModel", DeviceUtils.getDeviceModel());
        }
        mWv.loadUrl(url);
    }
}
