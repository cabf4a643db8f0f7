// Replacement for the renamed Banner library's adapter (com.youth.bannerpuhui): the served
// library's BannerAdapter.
package com.youth.bannerpuhui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Makes and binds the banner's pages: onCreateHolder and onBindView(holder, data, position, size).
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends com.youth.banner.adapter.BannerAdapter<T, VH> {

    public BannerAdapter(List<T> datas) {
        super(datas);
    }
}
