/*
 * Feeds a flat list of wallet entries into a ListView with two row kinds. Data type 1 rows are
 * full, clickable entries with icons, and other rows inflate an empty spacer layout. refreshView
 * swaps the backing list and redraws. getRealPosition maps a list position to an index that
 * ignores the type 0 spacer rows.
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
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;

public class WalletAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<WalletItemInfo> infos;

    public WalletAdapter(Context context, ArrayList<WalletItemInfo> list) {
        this.mContext = context;
        this.infos = list;
    }

    /**
     * The list is held by reference and not copied, so later changes to it show on the next
     * redraw.
     */
    public void refreshView(ArrayList<WalletItemInfo> list) {
        infos = list;
        notifyDataSetChanged();
    }

    /**
     * Counts the type 0 rows before position and subtracts them. For types [1,0,1,1] and position
     * 3, one spacer is counted, so the result is 2. Any position at or past the end maps to 0.
     */
    public int getRealPosition(int position) {
        if (position >= getCount()) {
            return 0;
        }
        int d = 0;
        for (int i = 0; i < position; i++) {
            if (getItem(i).getDataType() == 0) {
                d++;
            }
        }
        return position - d;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(infos);
    }

    @Override
    public WalletItemInfo getItem(int position) {
        // Throws for an out-of-range position on a non-null list; null only when there is no list.
        return infos == null ? null : infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position) == null ? 0 : getItem(position).id;
    }

    /**
     * Must cover every value getItemViewType returns, which is 0 or the item's data type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is treated as a spacer.
        return getItem(position) == null ? 0 : getItem(position).getDataType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Only rows with data type 1 respond to clicks. Spacers and null items do not.
     */
    @Override
    public boolean isEnabled(int position) {
        return !(getItem(position) == null || getItem(position).getDataType() != 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder stays null for spacer rows, since their layout never gets a tag.
        ViewHolder holder = null;
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_list_item_wallet_empty,
                        parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_list_item_wallet,
                        parent, false);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.wallet_icon);
                holder.hotPoint = (ImageView) convertView.findViewById(R.id.wallet_hotpoint);
                holder.name = (TextView) convertView.findViewById(R.id.wallet_name);
                holder.value = (HtmlTextView) convertView.findViewById(R.id.wallet_value);
                holder.valueIcon = (ImageView) convertView.findViewById(R.id.wallet_value_icon);
                holder.divider = convertView.findViewById(R.id.wallet_divider);
                convertView.setTag(holder);
            }
        } else {
            // ListView reuses a view only for the same view type, so a reused type 1 view always
            // carries a holder.
            holder = (ViewHolder) convertView.getTag();
        }

        // Spacer rows need no binding and are returned as inflated.
        if (getItemViewType(position) == 1) {

            WalletItemInfo info = getItem(position);
            if (info != null) {
                // Glide loads both images into the recycled ImageViews.
                Glide.with(mContext)
                        .load(info.valueIcon)
                        .into(holder.valueIcon);
                Glide.with(mContext)
                        .load(info.icon)
                        .into(holder.icon);
                // Visibility is set both ways on each bind, so a recycled row does not keep the
                // previous entry's state.
                holder.hotPoint.setVisibility(info.hotPoint ? View.VISIBLE : View.GONE);
                holder.name.setText(info.name);
                holder.value.setText(info.value);
                holder.divider.setVisibility(info.isShowDivider() ? View.VISIBLE : View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of a full entry row so findViewById runs only when the row is first
     * inflated.
     */
    private class ViewHolder {
        ImageView icon;
        ImageView hotPoint;
        TextView name;
        HtmlTextView value;
        ImageView valueIcon;
        View divider;
    }

}
