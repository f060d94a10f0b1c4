/*
 * Lists saved bank cards and, when accountNo is not empty, one extra Alipay row after them.
 * getItemCount adds that row only for a non-empty accountNo, and onBindViewHolder treats position
 * cards.size(), or any position when cards is null, as that row. Each bound row carries its
 * position in the view tag, which the click listener made per row hands to the
 * OnItemClickListener. setCards and setAccountNo only replace fields, so the caller has to refresh
 * the list afterwards.
 */
package com.solrator.solrator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.obj.BankCardInfo;

import java.util.ArrayList;

public class ReceiveAccountAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<BankCardInfo> cards;
    private String accountNo;

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setCards(ArrayList<BankCardInfo> cards) {
        this.cards = cards;
    }

    private OnItemClickListener listener;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ReceiveAccountAdapter(Context context, ArrayList<BankCardInfo> cards, String accountNo) {
        this.context = context;
        this.cards = cards;
        this.accountNo = accountNo;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_receive_account, parent, false);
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
        // The Alipay account is the last item, after all bank cards
        if (cards == null || position == cards.size()) {
            viewHolder.ivLogo.setImageResource(R.drawable.zfb);
            viewHolder.ivBg.setImageResource(R.drawable.zfbbeijing);
            viewHolder.tvType.setText("支付宝账户");
            viewHolder.tvName.setText("仅用于收款");
            // Hides the default label, which a recycled card row may have shown.
            viewHolder.tvDefault.setVisibility(View.GONE);
            // Shows the last four characters of accountNo, so "12345678" gives "5678". This relies
            // on getItemCount counting this row only for a non-empty accountNo; one shorter than
            // four characters makes substring throw.
            String s = accountNo.substring(accountNo.length() - 4, accountNo.length());
            viewHolder.tvNum.setText(s);
        } else {
            // Positions below cards.size() map one to one onto cards.
            BankCardInfo info = cards.get(position);
            viewHolder.ivLogo.setImageResource(R.drawable.tu1);
            // A recycled Alipay row would keep its picture over the card's background.
            viewHolder.ivBg.setImageDrawable(null);
            viewHolder.tvType.setText(info.getBankName());
            viewHolder.tvName.setText(info.getCardType());
            viewHolder.tvNum.setText(info.getCardlast());
            // Only a card whose getIsConfig() is 1 shows the default label; a recycled row hides it.
            if (info.getIsConfig() == 1) {
                viewHolder.tvDefault.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDefault.setVisibility(View.GONE);
            }
        }
        // Both branches store the position, which the click listener casts back to int.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // With a non-empty accountNo and three cards this returns 4, the fourth row being the
        // Alipay account; with a null or empty accountNo only the cards are counted.
        if (!TextUtils.isEmpty(accountNo)) {
            return cards == null ? 1 : cards.size() + 1;
        } else {
            return cards == null ? 0 : cards.size();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_receive_account_iv_bg)
        ImageView ivBg;
        @BindView(R.id.item_receive_account_iv_logo)
        ImageView ivLogo;
        @BindView(R.id.item_receive_account_tv_type)
        TextView tvType;
        @BindView(R.id.item_receive_account_tv_name)
        TextView tvName;
        @BindView(R.id.item_receive_account_tv_num)
        TextView tvNum;
        @BindView(R.id.item_receive_tv_default)
        TextView tvDefault;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
