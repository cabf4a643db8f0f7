/*
 * Shows finance service entries in a RecyclerView, choosing between two layouts and holder classes
 * by a mode fixed at construction. A flag read from WalletStateStore's sensitive info state is
 * cached and passed to every holder's bind call. refresh re-reads that flag and rebinds all rows.
 * setItems replaces the shown entries but ignores null or empty input.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.config.WalletStateStore;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletBaseViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletFinanceServiceExperimentItemViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletFinanceServiceItemViewHolder;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletFinanceServiceItemAdapter extends RecyclerView.Adapter {

    private List<BaseItem> items;
    /**
     * Kept so refresh can query the state store again later.
     */
    private Context context;
    private boolean experimentMode;
    /**
     * Snapshot of the store's sensitive info state; rows see a change only after refresh.
     */
    private boolean flagEnabled;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WalletFinanceServiceItemAdapter(Context context, boolean experimentMode) {
        this.context = context;
        this.experimentMode = experimentMode;
        flagEnabled = WalletStateStore.getInstance().getSensitiveInfoState(context);
    }

    public WalletBaseViewHolder<BaseItem> createItemViewHolder(ViewGroup parent, int viewType) {
        // The mode applies to every row and viewType is not consulted, so one adapter never mixes
        // the two layouts.
        if (experimentMode) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wallet_main_fragment_finance_service_experiment_item,
                            parent, false);
            return new WalletFinanceServiceExperimentItemViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_main_fragment_finance_service_item,
                        parent, false);
        return new WalletFinanceServiceItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw cast works because both holder kinds are WalletBaseViewHolder, the type
        // createItemViewHolder returns.
        bindItemViewHolder((WalletBaseViewHolder) holder, position);
    }

    public void bindItemViewHolder(WalletBaseViewHolder<BaseItem> holder, int position) {
        holder.bind(items.get(position), flagEnabled);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setItems(List<BaseItem> items) {
        // Null or empty input leaves the current rows as they are.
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

    public void refresh() {
        // Call this after the stored state changes; the whole list is rebound because every row's
        // bind takes the flag.
        flagEnabled = WalletStateStore.getInstance().getSensitiveInfoState(context);
        notifyDataSetChanged();
    }

}
