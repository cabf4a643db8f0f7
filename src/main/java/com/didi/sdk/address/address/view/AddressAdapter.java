/*
 * Binds a list of Address entries to list rows. Each row is inflated once, and its child views are
 * cached in a holder stored as the view's tag, so recycled rows skip the findViewById lookups. A
 * row shows a history or pin icon, the name, an optional tag, the district, the distance and a
 * nested SubPoiView. Clicks on the row and on its sub-entries both reach one
 * OnAddressClickListener, with subPosition -1 marking a click on the whole row. setAddressList
 * swaps the list and calls notifyDataSetChanged, so the list should be handed in through it for
 * the rows to refresh.
 */
package com.didi.sdk.address.address.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.widget.SubPoiView;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.sdk.util.StringUtils;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: changes made to this list elsewhere appear only after
     * notifyDataSetChanged.
     */
    private ArrayList<Address> addressList;

    private OnAddressClickListener clickListener;

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    /**
     * 设置地址列表
     *
     * @param addressList
     */
    public void setAddressList(ArrayList<Address> addressList) {
        this.addressList = addressList;
        notifyDataSetChanged();
    }

    /**
     * 设置点击监听器
     *
     * @param listener
     */
    public void setOnAddressClickListener(OnAddressClickListener listener) {
        clickListener = listener;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        Context context = parent.getContext();
        AddressViewHolder holder = null;
        // Only a brand-new row inflates and looks up its children; a recycled row takes the holder
        // from its tag.
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.one_address_address_item, parent, false);
            holder = new AddressViewHolder();
            holder.icon = (ImageView) converView.findViewById(R.id.sug_icon);
            holder.nameLayout = (ViewGroup) converView.findViewById(R.id.layout_name);
            holder.nameText = (TextView) converView.findViewById(R.id.sug_name);
            holder.districtText = (TextView) converView.findViewById(R.id.sug_district);
            holder.addressText = (TextView) converView.findViewById(R.id.sug_addr);
            holder.tagView = converView.findViewById(R.id.cf_tag);
            holder.distanceText = (TextView) converView.findViewById(R.id.sug_distance);
            holder.subPoiView = (SubPoiView) converView.findViewById(R.id.view_subpoi);
            converView.setTag(holder);
        } else {
            holder = (AddressViewHolder) converView.getTag();
        }

        // Final so the listeners created below capture this row's entry. They are set again on
        // every bind, so a recycled row never reports its previous entry.
        final Address address = getAddress(position);
        if (address.isHistory()) {
            //历史地址
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.one_address_history));
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.one_address_thumbtack));
        }
        holder.nameText.setText(address.getName());
        // The one-shot width listener runs at the next layout, after the tag visibility below is
        // set and requestLayout is called, so it reads this row's tag state.
        adjustNameMaxWidth(holder);
        if (address.hasTag()) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        // Forces a layout pass, which fires the name-width listener with the updated tag
        // visibility.
        holder.nameLayout.requestLayout();
        // The label is shown only when both conditions hold; otherwise it is GONE and takes no
        // space in the row.
        if (address.hasBusinessDistrict() && !StringUtils.isEmpty(address.getDistrict())) {
            holder.districtText.setText(address.business_district);
            holder.districtText.setVisibility(View.VISIBLE);
        } else {
            holder.districtText.setVisibility(View.GONE);
        }
        holder.addressText.setText(address.getDistrict());
        if (!StringUtils.isEmpty(address.distance)) {
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.distanceText.setText(address.distance);
        } else {
            holder.distanceText.setVisibility(View.GONE);
        }
        holder.subPoiView.setAddresses(address.subPois);
        // Replaced on every bind. A sub-entry click reports the sub-entry's own Address together
        // with this row's position.
        holder.subPoiView.setOnItemClickLister(new SubPoiView.OnItemClickListener() {
            @Override
            public void onItemClick(Address address, int subPosition) {
                if (clickListener != null) {
                    clickListener.onAddressClick(address, position, subPosition);
                }
            }
        });

        converView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // -1 tells the listener that the whole row was clicked, not a sub-entry.
                    clickListener.onAddressClick(address, position, -1);
                }
            }
        });

        return converView;
    }

    /**
     * Caps the name width once, after the next layout of the name text. The listener removes
     * itself on its first call, so it does not stack up across rebinds of a recycled row.
     */
    private void adjustNameMaxWidth(final AddressViewHolder holder) {
        holder.nameText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holder.nameText.removeOnLayoutChangeListener(this);
                holder.nameText.setMaxWidth(holder.getMaxNameWidth());
            }
        });
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(addressList);
    }

    /**
     * 获取指定位置的地址
     *
     * @param position
     * @return
     */
    public Address getAddress(int position) {
        // Returns null when CollectionUtils reports the list empty. Any other out-of-range
        // position throws from ArrayList.get.
        if (CollectionUtils.isEmpty(addressList)) {
            return null;
        }
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay tied to an address after
        // setAddressList.
        return position;
    }

    //地址列表项点击接口
    public interface OnAddressClickListener {
        /**
         * subPosition comes from SubPoiView for a sub-entry click, or is -1 for a click on the row
         * itself.
         */
        void onAddressClick(Address address, int position, int subPosition);

    }

    /**
     * Per-row cache of child views, stored as the row's tag so that rebinding needs no view
     * lookups.
     */
    private class AddressViewHolder {
        public ImageView icon;
        public ViewGroup nameLayout;
        public TextView nameText;
        public TextView districtText;
        public TextView addressText;
        public View tagView;
        public TextView distanceText;
        public SubPoiView subPoiView;

        public int getMaxNameWidth() {
            // Space left for the name after the tag. For example, a 600px name row with a 120px
            // tag gives 480px; a hidden (GONE) tag is not counted, so the name gets the full row.
            int tagWidth = tagView.getVisibility() == View.GONE ? 0 : tagView.getWidth();
            return nameLayout.getWidth() - tagWidth;
        }
    }
}
