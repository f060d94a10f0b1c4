/*
 * Shows an array of titles as a RecyclerView list of item_setting rows and reports row taps to an
 * optional listener. onBindViewHolder writes the title and stores the position as an Integer tag
 * on the row view. The click handler is attached once per created row and reads that tag back, so
 * a tap reports the position the row was last bound to. Position 1 turns its separator view into a
 * 10dp spacer with no margins.
 */
package com.solrator.solrator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrator.solrator.R;
import com.jiacaizichan.baselibrary.utils.ScreenUtil;

/**
 * 功能：关于我们列表的Adapter
 */

public class AboutUsAdapter extends RecyclerView.Adapter {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    /**
     * Row source: the array length is the item count, and a null array gives an empty list.
     */
    private String[] titles;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AboutUsAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Set once when the row view is created, not on each bind, so the handler must take the
        // position from the tag rather than from anything captured here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tvTitle.setText(titles[i]);
        // Only position 1 changes the separator: it drops all margins and sets the height to 10dp
        // in pixels. The cast requires the separator's parent in item_setting to be a
        // LinearLayout.
        if (i == 1){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.view.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
            layoutParams.height = ScreenUtil.dp2px(10.0F);
            holder.view.setLayoutParams(layoutParams);
        }
        // Read back by the click handler from onCreateViewHolder.
        holder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.length;
    }

    // 监听
    public interface OnItemClickListener {
        /**
         * position is the index stored in the row's tag, so it indexes the titles array passed to
         * the constructor.
         */
        void onItemClick(View view, int position);
    }

    // 内部类，item布局
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_setting_tv_title)
        TextView tvTitle;
        @BindView(R.id.item_setting_tv_content)
        TextView tvContent;
        @BindView(R.id.item_setting_view)
        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the three annotated fields below; they stay null until this call returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
