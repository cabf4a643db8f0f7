/*
 * Backs a RecyclerView with a private list of items. onCreateViewHolder chains the subclass's
 * createView and createViewHolder, and onBindViewHolder hands the item at each position to the
 * holder through setItem and then bind. update replaces the whole list and refreshes every row, so
 * getItemCount always follows the latest update.
 */
package com.didi.ride.component.operation.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose subclasses make the item view and its binder; the binder gets each item.
 */
public abstract class AbsRecyclerAdapter<T extends AbsViewBinder<V>, V> extends RecyclerView.Adapter<T> {

    /**
     * update copies items into this list, so later changes to the caller's list do not reach the
     * adapter. getData returns this live list itself.
     */
    private final List<V> data = new ArrayList<>();
    private final LayoutInflater inflater;

    public AbsRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    protected abstract T createViewHolder(View view);

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(createView(inflater, parent, viewType));
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        V item = data.get(position);
        holder.setItem(item);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the items; a null list empties the adapter.
     */
    public void update(List<V> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<V> getData() {
        return data;
    }
}
