package com.solrator.solrator.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrator.solrator.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 支付宝支付提示PopupView
 */
public class MyShowAlipayNoticePopup extends BasePopupWindow {

    /**
     * This field has no initializer, like in the other popups. An initializer would run after
     * super(...) and overwrite a value that onCreatePopupView() stored there.
     */
    private View contentView;

    private ImageView closeIv;

    private TextView copyTv;

    private Button sureBtn;

    private View.OnClickListener listener;

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
        setViewClickListener(listener,closeIv,copyTv,sureBtn);
    }

    public MyShowAlipayNoticePopup(Context context) {
        super(context);
        initViews();
    }

    /**
     * There is no null check here. contentView must already be set by onCreatePopupView() when the constructor
     * reaches this point, or findViewById throws a NullPointerException.
     */
    private void initViews() {
        closeIv = (ImageView) contentView.findViewById(R.id.popup_alipay_notice_iv_close);
        copyTv = (TextView) contentView.findViewById(R.id.popup_alipay_pay_notice_tv_copy);
        sureBtn = (Button) contentView.findViewById(R.id.popup_alipay_pay_notice_btn_sure);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    public View getClickToDismissView() {
        return contentView.findViewById(R.id.popup_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_alipay_pay_notice, null);
        return contentView;
    }

    @Override
    public View initAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }


}
