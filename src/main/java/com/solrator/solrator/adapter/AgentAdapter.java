/*
 * Lists agents in item_agent rows, each showing name, mobile number and a colored status label.
 * Each bind reads the agent at the given position from the list passed to the constructor. The
 * adapter keeps that list reference instead of a copy, so the caller's changes appear after the
 * adapter is notified. Rows have no click handling.
 */
package com.solrator.solrator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.obj.AgentInfo;

import java.util.ArrayList;

/**
 * 功能：经纪人进度列表的Adapter
 */

public class AgentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must not be null: getItemCount calls size() on it without a check.
     */
    private ArrayList<AgentInfo> agents;

    public AgentAdapter(Context context, ArrayList<AgentInfo> agents) {
        this.context = context;
        this.agents = agents;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_agent, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The same agents.get(i) element is read three times per bind, so the list must not change
        // during a bind.
        holder.tvName.setText(agents.get(i).getRealName());
        holder.tvPhone.setText(agents.get(i).getMobile());
        // Status codes map to labels: -1, 0, 2 and 3 show in green (#48C21B), 4 in grey (#999999)
        // and 5 in orange (#FF6130). A code not listed shows no label, also on a recycled row.
        switch (agents.get(i).getUserStatus()) {
            case -1:
                holder.tvStatus.setText("未申请");
                holder.tvStatus.setTextColor(Color.parseColor("#48C21B"));
                break;
            case 0:
                holder.tvStatus.setText("审核中");
                holder.tvStatus.setTextColor(Color.parseColor("#48C21B"));
                break;
            case 2:
                holder.tvStatus.setText("复审中");
                holder.tvStatus.setTextColor(Color.parseColor("#48C21B"));
                break;
            case 3:
                holder.tvStatus.setText("审核通过");
                holder.tvStatus.setTextColor(Color.parseColor("#48C21B"));
                break;
            case 4:
                holder.tvStatus.setText("审核失败");
                holder.tvStatus.setTextColor(Color.parseColor("#999999"));
                break;
            case 5:
                holder.tvStatus.setText("租赁成功");
                holder.tvStatus.setTextColor(Color.parseColor("#FF6130"));
                break;
            default:
                // Only the text is reset; the color stays as the holder's last bind left it, which
                // cannot be seen on empty text.
                holder.tvStatus.setText("");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters here, a null list throws rather than giving zero rows.
        return agents.size();
    }

    // 内部类
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by AgentAdapter$ViewHolder_ViewBinding when ButterKnife.bind runs in the
         * constructor.
         */
        @BindView(R.id.item_agent_tv_name)
        TextView tvName;
        @BindView(R.id.item_agent_tv_phone)
        TextView tvPhone;
        @BindView(R.id.item_agent_tv_status)
        TextView tvStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
