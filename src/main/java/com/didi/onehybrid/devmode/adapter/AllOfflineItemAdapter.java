/*
 * List adapter that shows offline bundle entries. Each row is a BundleDetailItemView showing the
 * bundle's size and name, each after a localized label. The list is stored in the inherited field
 * and cast to AllOfflineItemInfo for each row.
 */
package com.didi.onehybrid.devmode.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.onehybrid.R;
import com.didi.onehybrid.devmode.view.BundleDetailItemView;

import java.util.ArrayList;

public class AllOfflineItemAdapter extends CustomBaseAdapter {
    public AllOfflineItemAdapter(Context context, ArrayList<AllOfflineItemInfo> list) {
        super(context);
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view. The holder is stored in the
        // row's tag so a recycled row can get its item view back without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            BundleDetailItemView itemView = new BundleDetailItemView(context);
            convertView = itemView.getRoot();
            convertView.setTag(holder);
            holder.view = itemView;
        } else {
            // A recycled row was built by the branch above, so its tag is always a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is the label, then " :  ", then the value. For example, a label "Size" and
        // mSize "12KB" give "Size :  12KB". A null mSize appears as the text "null".
        holder.view.setBundleSize(context.getString(R.string.offline_size) + " :  " + ((AllOfflineItemInfo)list.get(position)).mSize);
        holder.view.setBundleName(context.getString(R.string.offline_name) + " :  " + ((AllOfflineItemInfo)list.get(position)).mBundleName);
        return convertView;
    }

    class ViewHolder {
        BundleDetailItemView view;
    }

    /**
     * Plain data for one row. Both strings are shown as they are, with no formatting.
     */
    public static class AllOfflineItemInfo {
        public String mSize;
        public String mBundleName;
    }
}
