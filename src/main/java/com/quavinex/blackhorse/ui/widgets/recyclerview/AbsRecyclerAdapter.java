package com.quavinex.blackhorse.ui.widgets.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over its own list of items: subclasses inflate the row and make its
 * AbsViewBinder, which gets each item through setData and bind.
 */
public abstract class AbsRecyclerAdapter<B extends AbsViewBinder, D> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<D> items = new ArrayList<>();

    public AbsRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates a row; the row views of the subclasses are made under one of these names:
     * inflateItemView or createView.
     */
    protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createView(inflater, parent, viewType);
    }

    /**
     * An adapter that names no row view gets an empty one.
     */
    protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new FrameLayout(parent.getContext());
    }

    /**
     * Makes the binder of a row, under whichever name the subclass gives it: createBinder,
     * createViewBinder or createViewHolder, with or without the view type.
     */
    protected AbsViewBinder createBinder(View itemView, int viewType) {
        return createViewBinder(itemView, viewType);
    }

    protected AbsViewBinder createViewBinder(View itemView, int viewType) {
        return createViewHolder(itemView, viewType);
    }

    protected AbsViewBinder createViewHolder(View itemView, int viewType) {
        return createViewBinder(itemView);
    }

    protected AbsViewBinder createViewBinder(View itemView) {
        return createViewHolder(itemView);
    }

    /**
     * An adapter that names no binder gets one that leaves the row as it is.
     */
    protected AbsViewBinder createViewHolder(View itemView) {
        return new AbsViewBinder<D>(itemView) {
        };
    }

    /**
     * Replaces the items; null leaves the list empty.
     */
    public void setData(Collection<D> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public D getItem(int position) {
        return items.get(position);
    }

    /**
     * The items as bound, in order.
     */
    public List<D> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBinder(inflateItemView(inflater, parent, viewType), viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AbsViewBinder<D> binder = (AbsViewBinder<D>) holder;
        D item = items.get(position);
        // stored first, so a click on the row reports the item just bound
        binder.setData(item);
        binder.bind(item);
    }
}
