/*
 * Declares a RecyclerView adapter for item_verification rows, with a holder bound to the logo,
 * type and status views. getItemCount returns zero and onBindViewHolder sets nothing, so the list
 * shows no rows. The listener interface declares no methods, and setOnItemClickListener only
 * stores the object it is given.
 */
package com.solrator.solrator.adapter;

import android.content.Context;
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

public class VerificationAdapter extends RecyclerView.Adapter{
    public interface OnItemClickListener{
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.item_verification,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_verification_iv_logo)
        ImageView mIv;
        @BindView(R.id.item_verification_tv_type)
        TextView mTvType;
        @BindView(R.id.item_verification_tv_status)
        TextView mTvStatus;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
