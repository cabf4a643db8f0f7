package com.quavinex.blackhorse.ui.widgets.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

    protected abstract View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

    protected abstract B createBinder(View itemView, int viewType);

    /**
     * Replaces the items; null leaves the list empty.
     */
    public void setData(Collection<? extends D> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public D getItem(int position) {
        return items.get(position);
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
