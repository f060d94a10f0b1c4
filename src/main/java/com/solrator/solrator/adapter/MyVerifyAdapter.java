/*
 * Shows a list of verification rows, each with a logo, a type label and a status, drawn from three
 * parallel arrays indexed by adapter position. The row count comes from types alone, so logoResIds
 * and statuses must be at least as long. onBindViewHolder stores each row's position in its view
 * tag, and the click listener made in onCreateViewHolder reads that tag to tell the registered
 * OnItemClickListener which row was tapped. setStatuses only replaces the array, so the caller has
 * to refresh the list to see new statuses.
 */
package com.solrator.solrator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrator.solrator.R;

public class MyVerifyAdapter extends RecyclerView.Adapter {

    private Context context;
    private int[] logoResIds;
    private String[] types;
    private int[] statuses;

    public void setStatuses(int[] statuses) {
        this.statuses = statuses;
    }

    private OnItemClickListener listener;

    /**
     * The click handler reads this field at click time, so it can be set before or after rows
     * exist.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MyVerifyAdapter(Context context, int[] logoResIds, String[] types, int[] statuses) {
        this.context = context;
        this.logoResIds = logoResIds;
        this.types = types;
        this.statuses = statuses;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_verify, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.ivLogo.setImageResource(logoResIds[position]);
        viewHolder.tvType.setText(types[position]);
        // A status of 1 shows the verified text in orange, and any other value, such as 0 or 2,
        // shows the unverified text in grey. Both branches set text and color, so a recycled row
        // never keeps the previous row's look.
        if (statuses[position] == 1) {
            viewHolder.tvStatus.setText("已认证");
            viewHolder.tvStatus.setTextColor(Color.parseColor("#FF5601"));
        } else {
            viewHolder.tvStatus.setText("未认证");
            viewHolder.tvStatus.setTextColor(Color.parseColor("#BDBABD"));
        }

        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null types array gives zero rows, so the arrays are never indexed.
        return types == null ? 0 : types.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_verify_iv_logo)
        ImageView ivLogo;
        @BindView(R.id.item_verify_tv_type)
        TextView tvType;
        @BindView(R.id.item_verify_tv_status)
        TextView tvStatus;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
