package com.solrator.solrator.customview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.solrator.solrator.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 自己的能对控件进行初始化和使用的PopupView
 */
public class MyPopupView extends BasePopupWindow {
    /**
     * Keep this field without an initializer. Java runs field initializers after super(...)
     * returns, so an initializer would overwrite a value that onCreatePopupView() stored if it ran during the
     * superclass constructor.
     */
    private View contentView;

    private TextView galleryTv;
    private TextView cameraTv;
    private TextView cancelTv;

    private View.OnClickListener listener;

    public MyPopupView(Activity context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The views are looked up only once onCreatePopupView() has set contentView. Otherwise all three fields
        // stay null, and setOnClickListener then passes nulls.
        if(contentView!=null){
            galleryTv = (TextView) contentView.findViewById(R.id.popup_tv_gallery);
            cameraTv = (TextView) contentView.findViewById(R.id.popup_tv_camera);
            cancelTv = (TextView) contentView.findViewById(R.id.popup_tv_cancel);
        }
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
        setViewClickListener(listener,galleryTv,cameraTv,cancelTv);
    }

    /**
     * This mirrors initExitAnimation(): 1f to 0f here and 0f to 1f there, both with 500.
     */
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
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_view, null);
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
