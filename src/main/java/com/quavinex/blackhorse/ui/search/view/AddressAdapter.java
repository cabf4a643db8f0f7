/*
 * Backs a ListView of search suggestions. setAddresses swaps in the list and triggers a redraw,
 * and getView fills each row with the address name and detail text. A row also shows an
 * out-of-region hint when OpRegionManager does not place its coordinates in region. Row views are
 * recycled through a ViewHolder kept as the view tag, and each row click goes to the registered
 * AddressClickListener with the row position and a subIndex of -1.
 */
package com.quavinex.blackhorse.ui.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.quavinex.blackhorse.biz.home.bh.OpRegionManager;
import com.quavinex.blackhorse.ui.R;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
    private ArrayList<Address> addresses;
    private AddressClickListener clickListener;

    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
        // Needed so an attached ListView re-queries getCount and redraws after the list is
        // swapped.
        notifyDataSetChanged();
    }

    public void setOnAddressClickListener(AddressClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(addresses);
    }

    @Override
    public Object getItem(int i) {
        return getAddress(i);
    }

    public Address getAddress(int pos) {
        // Returns null only when the list is empty; for a non-empty list an index outside
        // 0..size-1 throws from ArrayList.get, so callers must pass a position below getCount.
        if (!CollectionUtil.isEmpty(addresses)) {
            return addresses.get(pos);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Context context = parent.getContext();
        // A row is inflated only when the ListView offers no recycled view; recycled rows reuse
        // the holder stored in their tag instead of repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.bh_search_address_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.sug_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.sug_addr);
            holder.overRegionHint = (TextView) convertView.findViewById(R.id.over_region_hint);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Address address = getAddress(position);
        holder.titleView.setText(address.getName());
        holder.addressView.setText(address.getAddress());

        // 增加是否是可用城市的提示
        if (OpRegionManager.getInstance().isInRegion(address.getLatitude(), address.getLongitude(), null)) {
            // Visibility is set in both branches because a recycled row keeps whatever hint state
            // the previous item left on it.
            holder.overRegionHint.setVisibility(View.GONE);
        } else {
            holder.overRegionHint.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind so a click reports this row's address and
        // position, not those of the item the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAddressItemClick(address, position, -1);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView titleView;
        public TextView addressView;
        public TextView overRegionHint;
    }

    public interface AddressClickListener {

        /**
         * 地址信息项点击事件.
         *
         * @param address 点击地址.
         * @param index   位置1.
         * @param subIndex 位置2.
         */
        void onAddressItemClick(Address address, int index, int subIndex);

    }
}
