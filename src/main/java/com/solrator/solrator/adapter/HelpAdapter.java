/*
 * Shows a list of drawable resources as a RecyclerView of item_help_iv rows, one image per row in
 * array order. No clicks are handled, and the array is kept by reference.
 */
package com.solrator.solrator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrator.solrator.R;

/**
 * 功能：帮助指南RecyclerView的Adapter
 */

public class HelpAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Drawable resource IDs. The length is the item count, a null array gives no rows, and each
     * entry must be a valid resource.
     */
    private int[] imageIds;

    public HelpAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_iv, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Every bind sets the image again, so a recycled row never shows the image of its previous
        // position.
        holder.iv.setImageResource(imageIds[i]);
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows.
        return imageIds == null ? 0 : imageIds.length;
    }

    // 内部类
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_help_iv)
        ImageView iv;

        /**
         * ButterKnife.bind fills iv before the holder is used.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
