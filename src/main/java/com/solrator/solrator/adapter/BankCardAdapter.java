/*
 * Lists bank cards in item_bank_card rows, each labeled with the bank name followed by the card's
 * last digits in parentheses. onBindViewHolder stores the position as the row view's tag. The
 * click handler, attached once when the row is created, passes that tag to the optional listener,
 * so the reported position indexes the cards list.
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
import com.solrator.solrator.bean.obj.BankCardInfo;

import java.util.ArrayList;

/**
 * 功能：银行卡列表的Adapter
 */

public class BankCardAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference; a null list gives zero rows.
     */
    private ArrayList<BankCardInfo> cards;
    /**
     * Optional; while null, taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BankCardAdapter(Context context, ArrayList<BankCardInfo> cards) {
        this.context = context;
        this.cards = cards;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_card, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        // Attached per created row; the position comes from the tag written on each bind.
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
        BankCardInfo card = cards.get(i);
        // For a bank name "Bank" and card ending "6789", the label is "Bank(6789)". String
        // concatenation turns a null part into the text "null".
        String name = card.getBankName() + "(" + card.getCardlast() + ")";
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tvName.setText(name);
        // Keeps the tag in step with recycling so a tap reports the current position.
        holder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    // 监听
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 内部类
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_bank_tv_name)
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
