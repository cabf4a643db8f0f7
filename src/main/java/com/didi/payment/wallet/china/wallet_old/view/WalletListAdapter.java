/*
 * Backs the wallet ListView with the flattened list from WalletInfo.flattenItems. EMPTY rows
 * become non-clickable spacer views. DATA rows show icons, hot point, name, value and divider
 * through a ViewHolder. The data type ids double as view types, so ListView recycles each kind of
 * row separately.
 */
package com.didi.payment.wallet.china.wallet_old.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.util.ArrayList;

/**
 * 钱包listView的适配器
 */
public class WalletListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<WalletItemInfo> items;

    public WalletListAdapter(Context context, ArrayList<WalletItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference and redraws; the caller's list is used directly, not copied.
     */
    public void setItems(ArrayList<WalletItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public WalletItemInfo getItemAt(int position) {
        // Returns null only when no list was set; the position is used as given.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Spacer rows and null entries both give 0, since a new WalletItemInfo keeps the default
        // id.
        return getItemAt(position) == null ? 0 : getItemAt(position).id;
    }

    @Override
    public int getViewTypeCount() { // item分两种 普通的钱包item ，间隔
        // Must match the number of distinct values getItemViewType returns: EMPTY (0) and DATA
        // (1).
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() { // 列表中间隔不可以点击
        // Returning false makes ListView ask isEnabled for each row, which disables spacers and
        // null entries.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemAt(position) != null && getItemAt(position).getDataType() == WalletItemInfo.DataType.DATA;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is treated as a spacer, so it gets the spacer layout and no data binding.
        return getItemAt(position) == null ? WalletItemInfo.DataType.EMPTY : getItemAt(position).getDataType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Spacer rows get no ViewHolder, so holder stays null for them. ListView only passes
            // back a recycled view of the same type, so a DATA row always finds a ViewHolder tag.
            if (getItemViewType(position) == WalletItemInfo.DataType.EMPTY) {
                convertView = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet_empty, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet, parent, false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.wallet_icon);
                holder.hotPoint = convertView.findViewById(R.id.wallet_hotpoint);
                holder.name = convertView.findViewById(R.id.wallet_name);
                holder.value = convertView.findViewById(R.id.wallet_value);
                holder.valueIcon = convertView.findViewById(R.id.wallet_value_icon);
                holder.divider = convertView.findViewById(R.id.wallet_divider);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs only for data rows. Every field is set on each call because recycled views
        // still hold the previous row's values.
        if (getItemViewType(position) == WalletItemInfo.DataType.DATA) { // 间隔不用设置值
            WalletItemInfo info = getItemAt(position);
            if (info != null) {
                Glide.with(context).load(info.valueIcon).into(holder.valueIcon); //加载右边的图标
                Glide.with(context).load(info.icon).into(holder.icon); // 加载左边的图标
                holder.hotPoint.setVisibility(info.hotPoint ? View.VISIBLE : View.GONE); // 设置红点的状态
                holder.name.setText(info.name); //填充名称
                holder.value.setText(info.value); // 填充右边的描述
                holder.divider.setVisibility(info.isShowDivider() ? View.VISIBLE : View.GONE); // 设置分割线在item中的显示或隐藏
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        ImageView hotPoint;
        TextView name;
        HtmlTextView value;
        ImageView valueIcon;
        View divider;
    }
}
