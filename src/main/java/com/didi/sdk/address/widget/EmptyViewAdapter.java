/*
 * List adapter for the rows of EmptyView. Each EmptyViewItem picks a layout by its type: a start
 * layout for type 1, a title and content layout for type 3, and a tip layout otherwise.
 * getItemViewType returns that same type, so a recycled view is reused only for a row with the
 * same layout. A ViewHolder tag keeps the looked-up text views of address rows.
 */
package com.didi.sdk.address.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.util.ArrayList;

public class EmptyViewAdapter extends BaseAdapter {
    private ArrayList<EmptyViewItem> items;

    private class ViewHolder {
        TextView contentView = null;
        TextView titleView = null;

        private ViewHolder() {
        }
    }

    public EmptyViewAdapter(ArrayList<EmptyViewItem> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        EmptyViewItem item = getEmptyViewItem(position);
        // Returns the recycled view unchanged when there is no item for this position, which
        // happens when the item list is empty.
        if (item == null) {
            return convertView;
        }
        View v = null;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (item.emptyViewType == 1) {
                v = LayoutInflater.from(context).inflate(R.layout.one_address_empty_view_item_start, parent, false);
            } else if (item.emptyViewType == 3) {
                v = LayoutInflater.from(context).inflate(R.layout.one_address_empty_view_item, parent, false);
                holder.titleView = (TextView) v.findViewById(R.id.text_title);
                holder.contentView = (TextView) v.findViewById(R.id.text_content);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.one_address_empty_view_item_tip, parent, false);
            }
            // Every new row carries a holder, but only type 3 fills in its text views; other types
            // leave them null and never read them.
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        if (item.emptyViewType != 1 && item.emptyViewType == 3) {
            Address addressEntity = item.address;
            // The text is cleared for a row without an address so that a recycled view does not
            // keep the previous row's name.
            if (addressEntity != null) {
                holder.titleView.setText(addressEntity.getName());
                holder.contentView.setText(addressEntity.getAddress());
            } else {
                holder.titleView.setText(null);
                holder.contentView.setText(null);
            }
        }
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public Object getItem(int position) {
        return getEmptyViewItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        EmptyViewItem item = getEmptyViewItem(position);
        // Falls back to the tip layout type when there is no item.
        return item != null ? item.emptyViewType : 2;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(this.items);
    }

    public EmptyViewItem getEmptyViewItem(int position) {
        // A non-empty list is indexed directly, so a position past its end throws.
        if (!CollectionUtils.isEmpty(this.items)) {
            return this.items.get(position);
        }
        return null;
    }
}
