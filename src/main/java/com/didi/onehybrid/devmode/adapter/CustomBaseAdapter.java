/*
 * Backs a developer-page list with a subclass-supplied list; getCount treats a null list as empty,
 * and each item's id is its position.
 */
package com.didi.onehybrid.devmode.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the developer pages over a list that the subclass sets.
 */
public abstract class CustomBaseAdapter extends BaseAdapter {

    protected final Context context;
    protected List<?> list = new ArrayList<>();

    public CustomBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids are not stable when the list changes.
        return position;
    }
}
