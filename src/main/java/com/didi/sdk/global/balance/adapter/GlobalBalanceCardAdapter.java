/*
 * Holds the balance accounts for the card row and binds each one to a card showing currency
 * symbol, amount and a transaction-detail link. setData replaces the whole list and redraws. A tap
 * on a card's link goes to the single registered OnDetailClickListener with that card's detail and
 * position.
 */
package com.didi.sdk.global.balance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.global.balance.model.bean.BalanceAccount;
import com.didi.sdk.global.balance.model.bean.BalanceDetail;
import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didi.sdk.payment.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GlobalBalanceCardAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 and no cards are drawn before setData is called.
     */
    private List<BalanceAccount> accounts = new ArrayList<>();

    private OnDetailClickListener listener;

    public GlobalBalanceCardAdapter(Context context) {
        this.context = context;
    }

    public void setData(BalancePageResponse response) {
        accounts.clear();
        // response.data.allEntries must be non-null here; the element references are copied into
        // this adapter's own list.
        accounts.addAll(response.data.allEntries);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.one_payment_v_global_balance_cardview, parent, false);
        return new CardViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a CardViewHolder, so this check only
        // guards the cast.
        if (holder instanceof CardViewHolder) {
            CardViewHolder vh = (CardViewHolder) holder;
            vh.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void setOnDetailClickListener(OnDetailClickListener listener) {
        this.listener = listener;
    }

    public interface OnDetailClickListener {
        void onDetailClick(BalanceDetail detail, int position);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        private TextView symbolView;
        private TextView valueView;
        private TextView transDetailView;

        public CardViewHolder(View itemView) {
            super(itemView);
            symbolView = itemView.findViewById(R.id.tv_balance_symbol);
            valueView = itemView.findViewById(R.id.tv_balance_value);
            transDetailView = itemView.findViewById(R.id.tv_balance_trans_detail);
        }

        public void bind(final int position) {
            // position indexes accounts directly; it is valid because getItemCount returns
            // accounts.size().
            final BalanceAccount account = accounts.get(position);
            final BalanceDetail detail = account.balanceDetail;
            // Accounts without a detail hide the link and clear symbol and value.
            if (detail == null) {
                symbolView.setText("");
                valueView.setText("");
                transDetailView.setVisibility(View.GONE);
                return;
            }
            transDetailView.setVisibility(View.VISIBLE);

            symbolView.setText(detail.currencySymbol);
            // Enabled state follows isActive, so state-based styling in the card layout can tell
            // inactive accounts apart.
            symbolView.setEnabled(account.isActive);
            valueView.setText(detail.value);
            valueView.setEnabled(account.isActive);

            // With an empty description the view keeps its current text, which for a recycled
            // holder may come from the card it showed before.
            if (!TextUtils.isEmpty(detail.transDetailDesc)) {
                transDetailView.setText(detail.transDetailDesc);
            }
            transDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still applies;
                    // with none set, clicks are ignored.
                    if (listener != null) {
                        listener.onDetailClick(detail, position);
                    }
                }
            });
        }
    }
}
