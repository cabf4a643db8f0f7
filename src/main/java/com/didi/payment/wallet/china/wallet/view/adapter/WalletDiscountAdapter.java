/*
 * Shows discount entries in a RecyclerView through WalletDiscountItemViewHolder, using one layout
 * and one view type for all rows. setItems copies the given entries into the adapter's own list
 * and rebinds every row. Each row is bound with false as the holder's second argument.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletDiscountItemViewHolder;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletDiscountAdapter extends RecyclerView.Adapter {

    private List<BaseItem> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WalletDiscountItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_main_fragment_discount_item, parent, false);
        return new WalletDiscountItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((WalletDiscountItemViewHolder) holder, position);
    }

    public void bindItemViewHolder(WalletDiscountItemViewHolder holder, int position) {
        // The false flag is fixed for every row in this adapter.
        holder.bind(items.get(position), false);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Default type only, so a single holder kind is ever created.
        return super.getItemViewType(position);
    }

    public void setItems(List<BaseItem> items) {
        // Null or empty input returns early, so rows already shown stay in place rather than being
        // cleared.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>(items.size());
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

}
