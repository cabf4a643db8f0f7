package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A wallet list row that shows one item; isHide masks amounts.
 */
public abstract class WalletBaseViewHolder<T> extends RecyclerView.ViewHolder {

    public WalletBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item, boolean isHide);
}
