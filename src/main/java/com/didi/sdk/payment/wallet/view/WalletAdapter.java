/*
 * Feeds the flattened wallet rows to a ListView with two view types. dataType 0 rows inflate a
 * bare header layout, and dataType 1 rows inflate the entry layout, bound through a ViewHolder
 * kept in the view's tag. Only entry rows are enabled, so headers never receive clicks; setItems
 * swaps the list and notifies the view.
 */
package com.didi.sdk.payment.wallet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.wallet.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;

import java.util.ArrayList;

@Deprecated
public class WalletAdapter extends BaseAdapter {

    /**
     * May be null, which flattenItems returns when there are no groups; getItemAt then returns
     * null for any index.
     */
    private ArrayList<WalletItemInfo> items = null;

    private Context context;

    public WalletAdapter(Context context, ArrayList<WalletItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<WalletItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    public WalletItemInfo getItemAt(int index) {
        // With a list present, the index must be in range, since ArrayList.get throws otherwise; a
        // null entry is returned as it is.
        return items == null ? null : items.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Header and null rows report id 0, so ids repeat across the list.
        return getItemAt(position) == null ? 0 : getItemAt(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        // A null row counts as a header, type 0, so it gets the bare layout and no binding.
        return getItemAt(position) == null ? 0 : getItemAt(position).getDataType();
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every view type below this count, so dataType must stay 0 or 1.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemAt(position) == null ? false : getItemAt(position).getDataType() == 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because header rows are disabled.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Header views get no ViewHolder or tag; ListView reuses views only within the same type,
        // so a reused type 1 view carries its holder.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_payment_wallet_item_empty, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_payment_wallet_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.wallet_icon);
                viewHolder.hotPoint = (ImageView) convertView.findViewById(R.id.wallet_hotpoint);
                viewHolder.name = (TextView) convertView.findViewById(R.id.wallet_name);
                viewHolder.value = (HtmlTextView) convertView.findViewById(R.id.wallet_value);
                viewHolder.valueIcon = (ImageView) convertView.findViewById(R.id.wallet_value_icon);
                viewHolder.divider = convertView.findViewById(R.id.wallet_divider);

                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (getItemViewType(position) == 1) {
            WalletItemInfo info = getItemAt(position);
            if (info != null) {
                // Both images reload on every bind so a reused view does not keep the previous
                // row's pictures.
                Glide.with(context).load(info.valueIcon).into(viewHolder.valueIcon);
                Glide.with(context).load(info.icon).into(viewHolder.icon);
                viewHolder.hotPoint.setVisibility(info.hotPoint ? View.VISIBLE : View.GONE);
                viewHolder.name.setText(info.name);
                viewHolder.value.setText(info.value);
                // The divider follows the flag flattenItems sets, hidden under each group's last
                // row.
                viewHolder.divider.setVisibility(info.getShowDivider() ? View.VISIBLE : View.GONE);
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
