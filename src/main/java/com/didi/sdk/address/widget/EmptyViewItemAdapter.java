/*
 * Feeds a list with placeholder rows, choosing one of three layouts from each item's
 * emptyViewType. getItemViewType and getViewTypeCount tell the list which rows share a layout, so
 * recycled views match their holder. Only type 3 rows bind data, filling a title and a content
 * line from the item's address. The list given to the constructor is held by reference, so later
 * changes to it show up in count and items.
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
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;

public class EmptyViewItemAdapter extends BaseAdapter {
    private ArrayList<EmptyViewItem> mEmptyViewItems;

    public EmptyViewItemAdapter(ArrayList<EmptyViewItem> emptyViewItems) {
        mEmptyViewItems = emptyViewItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;

        EmptyViewItem item = getItem(position);
        // A null item, from an empty list or a null entry, skips inflation and binding.
        if (item == null) {
            return convertView;
        }

        if (convertView == null) {
            holder = new ViewHolder();

            // Type 3 is the only layout whose TextViews are looked up; type 1 and every other type
            // keep a holder with null fields and bind nothing.
            if (item.emptyViewType == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_address_empty_view_item_start, parent, false);

            } else if (item.emptyViewType == 3) {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_address_empty_view_item, parent, false);
                holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.text_content);

            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_address_empty_view_item_tip, parent, false);
            }
            convertView.setTag(holder);
        } else {
            // Reuse relies on the list handing back only views of the same type reported by
            // getItemViewType, so a recycled type 3 view has its TextViews in the holder.
            holder = (ViewHolder) convertView.getTag();
        }

        if (item.emptyViewType == 1) {
            //nothing to do

        } else if (item.emptyViewType == 3) {
            Address address = item.address;

            if (address != null) {
                holder.titleText.setText(address.getDisplayName());
                holder.contentText.setText(address.getAddress());
            } else {
                // Clears the text on a recycled row so it does not show the previous row's
                // address.
                holder.titleText.setText(null);
                holder.contentText.setText(null);
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // The list needs getItemViewType to return values from 0 to 3; the values used here, 1, 3
        // and the fallback 2, fall within that range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        EmptyViewItem item = getItem(position);
        // A null item reports type 2, which matches the tip layout's branch in getView.
        return item != null ? item.emptyViewType : 2;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(mEmptyViewItems);
    }

    @Override
    public EmptyViewItem getItem(int position) {
        // An empty list yields null; otherwise get throws IndexOutOfBoundsException for a position
        // outside the list.
        if (!CollectionUtil.isEmpty(mEmptyViewItems)) {
            return mEmptyViewItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView titleText = null;
        TextView contentText = null;
    }

}
