/*
 * Generic RecyclerView adapter that owns a list of items of type V and hands each one to a view
 * holder of type T. RecyclerView drives it: onCreateViewHolder goes through createBinder, which
 * asks the subclass to inflate the item view with createItemView and wrap it with newBinder, and
 * onBindViewHolder goes through bindViewHolder, which gives the holder its item. Each mutator
 * edits the list and then calls notifyDataSetChanged, so every change redraws the whole list.
 * getItems returns a copy, so callers edit that copy and push it back with setItems.
 */
package com.didi.bike.component.operation.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.onecar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbsRecyclerAdapter<T extends AbsViewBinder, V> extends RecyclerView.Adapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from createBinder, which
        // returns T.
        bindViewHolder((T) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBinder(parent, viewType);
    }


    private List<V> items;
    private LayoutInflater inflater;


    public AbsRecyclerAdapter(Context context) {
        if (context == null) {
            LogUtil.e("Context should not be null");
            return;
        }
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public final T createBinder(ViewGroup parent, int viewType) {
        return newBinder(createItemView(inflater, parent, viewType));
    }

    public final void bindViewHolder(T holder, int position) {
        // RecyclerView only asks for positions below getItemCount; any other position makes get
        // throw IndexOutOfBoundsException.
        V item = items.get(position);
        // setData runs before bindData, so the holder's click handler already has the item by the
        // time bindData returns.
        holder.setData(item);
        holder.bindData(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void addItem(V v) {
        if (v == null) {
            return;
        }
        items.add(v);
        notifyDataSetChanged();
    }

    public void insertItem(V v, int pos) {
        if (v == null) {
            return;
        }
        // Out-of-range positions are clamped rather than rejected: with 2 items, pos 5 becomes 2
        // (append) and pos -1 becomes 0.
        if (pos < 0) {
            pos = 0;
        } else if (pos > items.size()) {
            pos = items.size();
        }
        items.add(pos, v);
        notifyDataSetChanged();
    }

    public final void addItems(Collection<V> collection) {
        if (collection == null || collection.size() == 0) {
            return;
        }
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public final void clearItems() {
        if (items.isEmpty()) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    public final void removeItem(V v) {
        if (v == null) {
            return;
        }
        // Matching uses equals, and remove drops only the first equal item.
        if (items.contains(v)) {
            items.remove(v);
            notifyDataSetChanged();
        }
    }

    public final void removeItems(Collection<V> collection) {
        if (collection == null || collection.size() == 0) {
            return;
        }
        // removeAll drops every item equal to any element of the collection, and the refresh fires
        // only when at least one was removed.
        if (items.removeAll(collection)) {
            notifyDataSetChanged();
        }
    }

    public void setItems(Collection<V> collection) {
        // A null or empty collection leaves the current items in place, so clearItems is the way
        // to empty the list.
        if (collection == null || collection.size() == 0) {
            return;
        }
        if(items.size() > 0){
            items.clear();
        }
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public List<V> getItems() {
        return new ArrayList<>(items);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    protected abstract T newBinder(View itemView);

    protected abstract View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType);
}
