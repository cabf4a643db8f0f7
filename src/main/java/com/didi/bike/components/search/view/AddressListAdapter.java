/*
 * Binds a list of Address entries to list rows, each showing a name, an address line, an icon
 * picked by the address's isHistory value and an optional out-of-region hint. Rows are recycled
 * through a ViewHolder kept in the row's tag. Each bind attaches a click handler that reports the
 * row's address and position to the registered AddressClickListener. Whether the hint shows is
 * decided by isOutOfRegion and how it looks by styleOutOfRegionHint, and subclasses can override
 * both.
 */
package com.didi.bike.components.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.ride.R;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter {
    /**
     * Callback for a tapped row; this adapter passes -1 as fromWhere.
     */
    public interface AddressClickListener {
        void onAddressClick(Address address, int position, int fromWhere);
    }

    private ArrayList<Address> addresses;
    private AddressClickListener listener;

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    /**
     * Keeps the given list reference and calls notifyDataSetChanged so the list view re-reads
     * getCount and rebinds its rows.
     */
    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void setListener(AddressClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;
        // With no recycled view, the layout is inflated without attaching it, because the list
        // view attaches it. Its child views are looked up once and cached in the tag.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.ride_search_address_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = contentView.findViewById(R.id.sug_name);
            viewHolder.iconView = contentView.findViewById(R.id.sug_icon);
            viewHolder.addressView = contentView.findViewById(R.id.sug_addr);
            viewHolder.overRegionView = contentView.findViewById(R.id.over_region_hint);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        // Recycled rows keep the previous row's state, so each field below is set on every bind,
        // including hiding the hint.
        final Address address = getAddress(position);
        // 1001 为历史地址
        // 这里处理的逻辑是所有非历史地址,都显示icon_address_thumbtack的样式
        if (address.isHistory == 1001) {
            viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ride_icon_address_history));
        } else {
            viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ride_icon_address_thumbtack));
        }

        viewHolder.nameView.setText(address.getDisplayName());
        viewHolder.addressView.setText(address.getAddress());
        if (isOutOfRegion(address)) {
            viewHolder.overRegionView.setVisibility(View.VISIBLE);
            styleOutOfRegionHint(viewHolder.overRegionView);
        } else {
            viewHolder.overRegionView.setVisibility(View.GONE);
        }

        // Replaced on every bind so the captured address and position match the row now shown, not
        // the one the view was built for.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int fromWhere = -1;
                    listener.onAddressClick(address, position, fromWhere);
                }
            }
        });
        return contentView;
    }

    @Override
    public int getCount() {
        return CollectionUtil.getSize(addresses);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever setAddresses replaces the list.
        return position;
    }

    public Address getAddress(int position) {
        // Returns null when CollectionUtil reports the list empty; otherwise the position goes
        // straight to ArrayList.get.
        return CollectionUtil.isEmpty(addresses) ? null : addresses.get(position);
    }

    public boolean isOutOfRegion(Address address) {
        // Asks BikeConfigManager whether the coordinates fall in the operating region.
        return !BikeConfigManager.getInstance().isInOpRegion(address.getLatitude(), address.getLongitude(), null);
    }

    /**
     * Hook for subclasses; here the hint keeps the text and style the layout gives it.
     */
    protected void styleOutOfRegionHint(TextView overRegionHint) {
        // do nothing
    }

    private class ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public TextView addressView;
        public TextView overRegionView;
    }
}
