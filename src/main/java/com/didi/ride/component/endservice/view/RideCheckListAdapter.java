/*
 * Supplies RideCheckItemView rows for a list of RideReadyLockTitle items. The constructor copies
 * the given list into its own ArrayList, so later changes to the caller's list are not seen, and a
 * null or empty list gives a count of zero. createItemView reuses a passed view by casting it to
 * RideCheckItemView, or creates one, and then binds the item. When a highlight listener was
 * supplied, clicks on highlighted content report the row position to it.
 */
package com.didi.ride.component.endservice.view;

import android.content.Context;
import android.view.View;

import com.didi.ride.biz.data.lock.RideReadyLockTitle;
import com.didi.ride.component.styleview.view.EmptyStyleActionListener;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 还车展示的列表Adapter
 */

public class RideCheckListAdapter extends CheckItemAdapter<RideReadyLockTitle> {
    private ArrayList<RideReadyLockTitle> titles;
    private Context context;
    private final EmptyStyleActionListener highlightListener;

    public RideCheckListAdapter(List<RideReadyLockTitle> data, Context context) {
        this(data, context, null);
    }

    public RideCheckListAdapter(List<RideReadyLockTitle> data, Context context, EmptyStyleActionListener highlightListener) {
        this.context = context;
        this.highlightListener = highlightListener;
        // This list is never null, so getCount is safe even when the input was null.
        titles = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data)) {
            titles.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public RideReadyLockTitle getItem(int position) {
        return getTitle(position);
    }

    public RideReadyLockTitle getTitle(int index) {
        // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
        return titles.get(index);
    }

    @Override
    public View getView(View convertView, int position, RideReadyLockTitle data) {
        return createItemView(convertView, position, data);
    }

    public View createItemView(View convertView, final int position, RideReadyLockTitle data) {
        RideCheckItemView itemView;
        if (null != convertView) {
            // The cast assumes the reused view came from this adapter. Any other view type throws
            // ClassCastException.
            itemView = (RideCheckItemView) convertView;
        } else {
            itemView = new RideCheckItemView(context);
        }
        itemView.setData(data);
        if (null != highlightListener) {
            // The lambda captures this row's position. The clicked span index is passed along but
            // only the row position reaches the listener.
            itemView.setOnClickContentHighlightTextListener(contentPosition -> onContentClick(position, contentPosition));
        }
        return itemView;
    }

    private void onContentClick(final int position, final int contentPosition) {
        // Only reachable when highlightListener is non-null, because of the check in
        // createItemView.
        highlightListener.onItemSelected(position);
    }

}
