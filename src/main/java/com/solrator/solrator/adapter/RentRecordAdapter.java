/*
 * Shows a list of repayment records, one row per OrderInfo, with the repayment date, a paid-late
 * or paid-on-time status and four amounts in yuan. There is no click handling and no setter, so
 * the list stays the ArrayList given to the constructor unless the caller changes that list in
 * place and refreshes.
 */
package com.solrator.solrator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.obj.OrderInfo;

import java.util.ArrayList;

public class RentRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<OrderInfo> orders;

    public RentRecordAdapter(Context context, ArrayList<OrderInfo> orders) {
        this.context = context;
        this.orders = orders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rent_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // No null check is needed here because getItemCount returns 0 for a null list, so binding
        // only happens when orders exists.
        OrderInfo info = orders.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTime.setText(info.getRepaymentDate());
        // A negative remaining-day count marks the record as repaid late, so -3 shows 逾期已还; zero
        // or more shows 正常已还.
        if (info.getRemainingDays() < 0) {
            viewHolder.tvStatus.setText("逾期已还");
        } else {
            viewHolder.tvStatus.setText("正常已还");
        }
        // Each amount is shown as the yuan sign followed by the getter's value in its default
        // string form.
        viewHolder.tvRealMoney.setText("￥" + info.getSureRepay());
        viewHolder.tvLateMoney.setText("￥" + info.getLatePayment());
        viewHolder.tvManagerFee.setText("￥" + info.getManagerFee());
        viewHolder.tvPricipal.setText("￥" + info.getCapital());
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_rent_record_tv_time)
        TextView tvTime;
        @BindView(R.id.item_rent_record_tv_status)
        TextView tvStatus;
        @BindView(R.id.item_rent_record_tv_total_money)
        TextView tvRealMoney;
        @BindView(R.id.item_rent_record_late_money)
        TextView tvLateMoney;
        @BindView(R.id.item_rent_record_tv_manager_money)
        TextView tvManagerFee;
        @BindView(R.id.item_rent_record_principal)
        TextView tvPricipal;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
