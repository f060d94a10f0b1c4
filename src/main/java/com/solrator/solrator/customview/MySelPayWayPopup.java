/*
 * Popup for choosing a bank card, built on BasePopupWindow. onCreatePopupView() inflates the
 * layout into contentView. Each constructor then stores its arguments and calls initViews() last,
 * because that method reads both contentView and those fields. Card taps reach the item listener
 * through BankCardAdapter. setOnClickListener attaches a second listener to the alipayLayout and
 * addLayout rows. Show and exit animations move the anima view vertically in opposite directions.
 */
package com.solrator.solrator.customview;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.BankCardAdapter;
import com.solrator.solrator.bean.obj.BankCardInfo;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * 创建银行卡选择PopupView
 */
public class MySelPayWayPopup extends BasePopupWindow {

    /**
     * This field has no initializer, so a value stored by onCreatePopupView() during super(...) is
     * not overwritten afterwards.
     */
    private View contentView;

    private ImageView closeIv;

    private RecyclerView recyclerView;

    private RelativeLayout alipayLayout;

    private RelativeLayout addLayout;

    private View.OnClickListener listener;

    private BankCardAdapter adapter;

    /**
     * BankCardAdapter receives this same list reference, unchanged.
     */
    private ArrayList<BankCardInfo> bankCards;

    private Context context;

    private BankCardAdapter.OnItemClickListener itemListener;

    private TextView titleTv;

    /**
     * If title is null or empty, TextUtils.isEmpty is true and the title view keeps the text from
     * the layout.
     */
    private String title;

    /**
     * When true the alipay row is VISIBLE. When false it is GONE, so it also takes no space in the
     * layout.
     */
    private boolean showAlipay;

    /**
     * Only alipayLayout and addLayout get this listener. Both views are looked up in initViews()
     * during construction, so this must be called after the constructor returns.
     */
    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
        setViewClickListener(listener,alipayLayout,addLayout);
    }

    public MySelPayWayPopup(Context context, ArrayList<BankCardInfo> bankCards, BankCardAdapter.OnItemClickListener listener, boolean showAlipay) {
        super(context);
        this.bankCards = bankCards;
        this.context = context;
        this.itemListener = listener;
        this.showAlipay = showAlipay;
        initViews();
    }
    /**
     * This is the same as the four-argument constructor, plus a title that initViews() writes into
     * the title view when it is non-empty.
     */
    public MySelPayWayPopup(Context context, ArrayList<BankCardInfo> bankCards, BankCardAdapter.OnItemClickListener listener,boolean showAlipay, String title) {
        super(context);
        this.bankCards = bankCards;
        this.context = context;
        this.itemListener = listener;
        this.showAlipay = showAlipay;
        this.title = title;
        initViews();
    }

    /**
     * This does nothing if onCreatePopupView() has not set contentView yet, and every field below then stays null.
     */
    private void initViews() {
        if(contentView!=null){
            closeIv = (ImageView) contentView.findViewById(R.id.popup_select_pay_way_iv_close);
            titleTv = (TextView) contentView.findViewById(R.id.popup_select_pay_way_tv_title);
            if(!TextUtils.isEmpty(title)){
                titleTv.setText(title);
            }
            recyclerView = (RecyclerView) contentView.findViewById(R.id.popup_sel_pay_way_rv);
            // A RecyclerView lays out no rows without a layout manager. LinearLayoutManager
            // defaults to a vertical list.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            alipayLayout = (RelativeLayout) contentView.findViewById(R.id.popup_select_pay_way_rl_alipay);
            if (showAlipay){
                alipayLayout.setVisibility(View.VISIBLE);
            }else {
                alipayLayout.setVisibility(View.GONE);
            }
            addLayout = (RelativeLayout) contentView.findViewById(R.id.popup_select_pay_way_rl_add);
            // The item listener is set on the adapter before setAdapter, so the first bound rows
            // already use it.
            adapter = new BankCardAdapter(context,bankCards);
            adapter.setOnItemClickListener(itemListener);
            recyclerView.setAdapter(adapter);
            // VERTICAL orientation draws dividers between the rows of the vertical list.
            // setDrawable replaces the default divider with cut_off_line.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                    DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.cut_off_line));
            recyclerView.addItemDecoration(dividerItemDecoration);
            // Close and confirm both run the same dismiss() call. Neither one reaches the listener given
            // to setOnClickListener.
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MySelPayWayPopup.this.dismiss();
                }
            });
            contentView.findViewById(R.id.popup_select_pay_way_btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MySelPayWayPopup.this.dismiss();
                }
            });
        }
    }

    @Override
    protected Animation initShowAnimation() {
        // The show animation runs from 1f to 0f, and initExitAnimation runs the reverse with the
        // same 500.
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    public View getClickToDismissView() {
        return contentView.findViewById(R.id.popup_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        // With a null parent, the layout_* attributes on the layout's root are not resolved
        // against any parent.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_pay_way, null);
        return contentView;
    }

    @Override
    public View initAnimaView() {
        // The show and exit animations run on this popup_anima view, not on the whole contentView.
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }


}
