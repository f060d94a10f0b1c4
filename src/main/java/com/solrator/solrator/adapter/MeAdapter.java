/*
 * Builds the menu list of item_me rows. Each row shows a title with an icon drawn to its left,
 * above a separator line. Titles and icons are parallel arrays indexed by position. The position
 * is stored as the row view's tag, and the click handler attached in onCreateViewHolder passes it
 * to the optional listener. Separator height, margin and visibility are reset on every bind, so
 * recycled rows never keep another position's separator.
 */
package com.solrator.solrator.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jiacaizichan.baselibrary.utils.ScreenUtil;
import com.solrator.solrator.R;

/**
 * 我的页面adapter
 */

public class MeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Its length sets the item count; a null array gives no rows.
     */
    private String[] titles;
    /**
     * Must have at least as many entries as titles, since entries are read by the same index.
     */
    private int[] icons;
    /**
     * Optional; taps are ignored while it is null.
     */
    private MyItemViewClickListener itemClickListener;

    // 设置监听
    public void setItemClickListener(MyItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MeAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_me, viewGroup, false);
        // Attached once per created row; the position comes from the tag set in onBindViewHolder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Set before the other work so the click handler always reads the current position.
        holder.itemView.setTag(i);
        holder.mTvTitle.setText(titles[i]);

        // drawable在使用之前必须设置上下左右四个边界,所以必须提供4个参数值
        Drawable drawable = context.getResources().getDrawable(icons[i]);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Puts the icon at the start of the title, using the bounds set just above.
        holder.mTvTitle.setCompoundDrawables(drawable, null, null, null);

        // 分割线:最后一个Item不需要分隔线
        if (i == titles.length - 1) {
            holder.mViewLinea.setVisibility(View.GONE);
        } else {
            holder.mViewLinea.setVisibility(View.VISIBLE);
        }
        // 2 4 加大间隔
        if (i == 2 || i == 4) {
            // The cast requires the separator's parent in item_me to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mViewLinea.getLayoutParams();
            // 20 is taken as raw pixels, not converted with dp2px as in the other branch.
            layoutParams.height = 20;
            layoutParams.setMargins(0, 0, 0, 0);
            holder.mViewLinea.setLayoutParams(layoutParams);
        } else {
            // A recycled row gets back item_me's 1dp line with its 16dp left margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mViewLinea.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(1.0F);
            layoutParams.setMargins(ScreenUtil.dp2px(16.0F), 0, 0, 0);
            holder.mViewLinea.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from titles alone; icons is not checked.
        return titles == null ? 0 : titles.length;
    }

    // 内部类
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_me_tv_title)
        TextView mTvTitle;
        @BindView(R.id.item_me_view_line)
        View mViewLinea;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // 监听
    public interface MyItemViewClickListener {

        /**
         * position is the row's tag value and indexes titles and icons.
         */
        void onItemClick(View view, int position);
    }
}
