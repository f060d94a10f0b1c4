/*
 * Shows coupons in item_coupon rows. Two values decide each row's look: the list-wide type fixed
 * at construction picks the background and whether the status badge shows, and each coupon's
 * couponType picks the label and badge image. Every bind also sets the amount with an enlarged
 * number, the description, and the ending date formatted with TimeUtil.
 */
package com.solrator.solrator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.obj.CouponInfo;
import com.jiacaizichan.baselibrary.utils.SpannableUtil;
import com.jiacaizichan.baselibrary.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 功能：优惠券列表Adapter
 */

public class CouponAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<CouponInfo> coupons;
    /**
     * List-wide mode: 2 sets the unused background and hides the badge, 3 sets the overdue
     * background, and any other value keeps item_coupon's own background.
     */
    private int type;

    public CouponAdapter(Context context, ArrayList<CouponInfo> coupons, int type) {
        this.context = context;
        this.coupons = coupons;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CouponInfo coupon = coupons.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;

        // type never changes after construction, so every row takes the same branch. Nothing sets
        // ivStatus back to visible, so the hidden badge only matters while type is 2.
        if (type == 2) {
            holder.ivBg.setImageResource(R.drawable.img_coupon_unuse_bg);
            holder.ivStatus.setVisibility(View.GONE);
        } else if (type == 3) {
            holder.ivBg.setImageResource(R.drawable.img_coupon_overdue_bg);
        }

        // For an amount of 50 the text is "50元" of length 3, so the enlarged range is 0 to 2,
        // ending where 元 begins.
        SpannableUtil spannableUtil = new SpannableUtil(coupon.getCtpyeAmount() + "元");
        SpannableString spannableString = spannableUtil.setRelativeSize(1.6f, 0, spannableUtil.length() - 1).build();
        holder.tvMoney.setText(spannableString);

        // Only couponType 1 and 3 set tvType and the badge; any other value leaves the text and
        // image the holder last had, from the layout or an earlier bind.
        if (coupon.getCouponType() == 1) { // 已使用
            holder.tvType.setText("还租抵扣券");
            holder.ivStatus.setImageResource(R.drawable.img_coupon_usered);
        } else if (coupon.getCouponType() == 3) { // 已过期
            holder.tvType.setText("还租抵扣券");
            holder.ivStatus.setImageResource(R.drawable.img_coupon_overdue);
        }

        holder.tvDecs.setText(coupon.getCtypeContent());
        holder.tvTime.setText(TimeUtil.format(coupon.getEndingDate(), TimeUtil.DATE_PATTERN));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return coupons == null ? 0 : coupons.size();
    }

    // 内部类
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by CouponAdapter$ViewHolder_ViewBinding from the ButterKnife.bind call in the
         * constructor.
         */
        @BindView(R.id.item_coupon_iv_bg)
        ImageView ivBg;
        @BindView(R.id.item_coupon_tv_money)
        TextView tvMoney;
        @BindView(R.id.item_coupon_tv_type)
        TextView tvType;
        @BindView(R.id.item_coupon_tv_decs)
        TextView tvDecs;
        @BindView(R.id.item_coupon_tv_time)
        TextView tvTime;
        @BindView(R.id.item_coupon_iv_status)
        ImageView ivStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
