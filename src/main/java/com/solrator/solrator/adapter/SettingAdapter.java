/*
 * Shows a list of settings rows, one row for each element of the titles array. onBindViewHolder
 * sets each row's title, sets the height of its item_setting_view from the position and stores the
 * position in the row's tag. The click listener attached in onCreateViewHolder reads that tag and
 * passes it to the OnItemClickListener, if one is set.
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

public class SettingAdapter extends RecyclerView.Adapter {

    private Context context;
    private String[] titles;

    private OnItemClickListener listener;

    /**
     * The click handler reads this field at click time, so it can be set before or after rows
     * exist.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SettingAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Clicks that come before any listener is set are dropped, not queued.
                    listener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // Only the first row sets its item_setting_view to 10dp high; a recycled row gets its 1dp back.
        if (position == 0) {
            // The cast assumes the view's parent in item_setting is a LinearLayout; any other
            // parent type makes it throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.view.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(10.0F);
            // Setting the params again makes the view apply the new height.
            viewHolder.view.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.view.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(1.0F);
            viewHolder.view.setLayoutParams(layoutParams);
        }

        viewHolder.tvTitle.setText(titles[position]);

        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null titles array gives an empty list, so onBindViewHolder never indexes it.
        return titles == null ? 0 : titles.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_setting_view)
        View view;
        @BindView(R.id.item_setting_tv_title)
        TextView tvTitle;
        @BindView(R.id.item_setting_tv_content)
        TextView tvContent;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int postion);
    }
}
