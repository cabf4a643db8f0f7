/*
 * Feeds a RecyclerView with BaseItem rows, each drawn by a WalletFinanceServiceSmallItemViewHolder
 * inflated from one layout. setItems copies the given entries into the adapter's own list and
 * rebinds every row. onCreateViewHolder and onBindViewHolder only forward to the public create and
 * bind helpers, and every row is bound with false as the holder's second argument.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletFinanceServiceSmallItemViewHolder;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WalleFinanceServiceSmallItemAdapter extends RecyclerView.Adapter {

    private List<BaseItem> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WalletFinanceServiceSmallItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_main_fragment_finance_service_small_item, parent, false);
        return new WalletFinanceServiceSmallItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((WalletFinanceServiceSmallItemViewHolder) holder, position);
    }

    public void bindItemViewHolder(WalletFinanceServiceSmallItemViewHolder holder, int position) {
        // The false flag is passed for every row; nothing in this adapter changes it.
        holder.bind(items.get(position), false);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default type, so every row shares one view type and one holder kind.
        return super.getItemViewType(position);
    }

    public void setItems(List<BaseItem> items) {
        // Unlike the sibling adapters, null or empty input is not ignored: it becomes an empty
        // list, so the shown rows are cleared.
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
        }
        if (this.items == null) {
            this.items = new ArrayList<>(items.size());
        }
        // Entries are copied into the adapter's own list, so later edits to the caller's list are
        // not seen until setItems runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
