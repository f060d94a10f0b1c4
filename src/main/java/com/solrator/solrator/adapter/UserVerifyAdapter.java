/*
 * Shows verification items as RecyclerView rows, each built from the same index across six
 * parallel arrays given to the constructor. onCreateViewHolder inflates item_verification, and the
 * holder binds its views. onBindViewHolder fills those views for one position and attaches a click
 * handler. The handler reports that position and its status to the listener set through
 * setOnItemClickListener.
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

public class UserVerifyAdapter extends RecyclerView.Adapter {
    /**
     * Receives the clicked row view, the position bound to it and that position's value from
     * statuses.
     */
    public interface OnItemClickListener{
        void onItemClick(View v,int position,int status);
    }
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
    private Context context;
    private String[] types;
    private String[] explanations;
    private String[] results;
    private int[] logos;
    private int[] statuses;//1是已认证，0是未认证

    /**
     * The arrays are kept by reference, not copied. The row count comes from types, so every other
     * array must be at least as long as types, or binding a row throws
     * ArrayIndexOutOfBoundsException.
     */
    public UserVerifyAdapter(Context context, String[] types, String[] explanations, String[] results, int[] logos, int[] statuses) {
        this.context = context;
        this.types = types;
        this.explanations = explanations;
        this.results = results;
        this.logos = logos;
        this.statuses = statuses;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.item_verification,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder=(ViewHolder)holder;
        viewHolder.tvType.setText(types[position]);
        viewHolder.tvExplain.setText(explanations[position]);
        viewHolder.ivLogo.setImageResource(logos[position]);
        viewHolder.tvResult.setText(results[position]);
        // Only the value 1 shows the verified label. A status of 0 or any other value shows the
        // not-verified label in a different color.
        if (statuses[position] == 1) {
            viewHolder.tvStatus.setText("已认证");
            viewHolder.tvStatus.setTextColor(Color.parseColor("#FF5601"));
        }else{
            viewHolder.tvStatus.setText("未认证");
            viewHolder.tvStatus.setTextColor(Color.parseColor("#BDBABD"));
        }
        //设置点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still gets
                // clicks; while it is null, clicks are ignored.
                if(listener!=null){
                    listener.onItemClick(v,position,statuses[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null types array yields zero rows, so no array is indexed.
        return null==types?0:types.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_verification_iv_logo)
        ImageView ivLogo;
        @BindView(R.id.item_verification_tv_type)
        TextView tvType;
        @BindView(R.id.item_verification_tv_explain)
        TextView tvExplain;
        @BindView(R.id.item_verification_tv_result)
        TextView tvResult;
        @BindView(R.id.item_verification_tv_status)
        TextView tvStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
