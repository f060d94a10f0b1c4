/*
 * Declares a list adapter for repayment records that inflates the shared item_rent_record row
 * layout and binds its six text views through the holder. getItemCount returns 0, so RecyclerView
 * requests no rows and onBindViewHolder is not reached.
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

public class RepayRecordAdapter extends RecyclerView.Adapter {

    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewgroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rent_record, viewgroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_rent_record_tv_time)
        TextView tvTime;
        @BindView(R.id.item_rent_record_tv_status)
        TextView tvStatus;
        @BindView(R.id.item_rent_record_tv_total_money)
        TextView tvTotalMoney;
        @BindView(R.id.item_rent_record_tv_manager_money)
        TextView tvManageMoney;
        @BindView(R.id.item_rent_record_late_money)
        TextView tvLateMoney;
        @BindView(R.id.item_rent_record_principal)
        TextView tvPrincipal;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
