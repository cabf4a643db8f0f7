/*
 * Adapts a list of EmptyViewItem entries into list rows, choosing the layout from each item's
 * emptyViewType: type 1 gets a start layout, type 3 an address row, and any other type a tip
 * layout. Type 3 rows cache their title and content TextViews in a ViewHolder kept as the view's
 * tag. getItemViewType returns that same type, so a recycled convertView always carries the layout
 * its position needs. Only type 3 rows get text bound when a view is reused.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;

public class EmptyViewItemAdapter extends BaseAdapter {

    private ArrayList<EmptyViewItem> mEmptyViewItems;

    /**
     * 构造方法，需要传入一个ArrayList类型参数
     *
     * @param emptyViewItems 列表数据
     */
    public EmptyViewItemAdapter(final ArrayList<EmptyViewItem> emptyViewItems) {
        // The list is kept as passed, not copied, so later changes the caller makes to it are what
        // the adapter reads.
        mEmptyViewItems = emptyViewItems;
    }

    /*
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Context context = parent.getContext();

        // 从列表的Ａdapter中获取第position 个数据
        EmptyViewItem item = getItem(position);
        // A null item, as from an empty list, yields the recycled view unchanged.
        if (item == null) {
            return convertView;
        }

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Type 1 and the tip layout bind no text, so their holder fields stay null.
            if (item.emptyViewType == 1) {
                // 加载对应类型的布局
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.poi_one_address_empty_view_item_start, parent, false);
            } else if (item.emptyViewType == 3) {
                // 加载对应类型的布局
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.poi_one_address_empty_view_item, parent, false);
                holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.text_content);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_empty_view_item_tip, parent, false);
            }
            // A holder is tagged for every type, so the reuse branch can always cast the tag.
            convertView.setTag(holder);
        } else {
            // 从缓存中获取控件
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder fields are set here because a recycled view for a type 3 position was also
        // inflated for type 3.
        if (item.emptyViewType == 3) {
            // 显示地址信息
            RpcPoiBaseInfo address = item.address;
            if (address != null) {
                holder.titleText.setText(address.displayname);
                holder.contentText.setText(address.address);
            } else {
                // Cleared so that a reused row does not keep the previous address.
                holder.titleText.setText(null);
                holder.contentText.setText(null);
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs each view type within 0..3; item types 1 and 3 and the fallback 2 all
        // fit.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        EmptyViewItem item = getItem(position);
        // The fallback 2 matches the tip-layout branch in getView.
        return item != null ? item.emptyViewType : 2;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(mEmptyViewItems);
    }

    @Override
    public EmptyViewItem getItem(final int position) {
        if (!CollectionUtil.isEmpty(mEmptyViewItems)) {
            // The position is not range-checked here; it must be below getCount.
            return mEmptyViewItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    private class ViewHolder {
        TextView titleText = null;
        TextView contentText = null;
    }
}
