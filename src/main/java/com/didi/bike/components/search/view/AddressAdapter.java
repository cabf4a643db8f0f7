/*
 * Binds a list of Address objects to list rows, reusing each row's child views through a
 * ViewHolder stored in the row tag. Each row shows a history or thumbtack icon, the name and
 * address, and an out-of-region hint decided by isOutOfRegion. Subclasses can override that check
 * and setOverRegionHintStyle to change how the hint is styled. A row tap passes its address and
 * position to the registered listener.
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

public class AddressAdapter extends BaseAdapter {

    /**
     * Value of Address.isHistory that marks a history entry and selects the history icon.
     */
    public static final int IS_HISTORY_ADDRESS = 1001;

    private ArrayList<Address> mAddresses;

    private OnItemSelectedListener mLisenter;

    /**
     * Swaps in the new list reference and asks the list to redraw; a null list gives a count of
     * zero.
     */
    public void updateAddress(ArrayList<Address> addresses) {
        this.mAddresses = addresses;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mLisenter = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Address address, int position, int isHistory);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        ViewHolder mViewHolder;
        // Child views are inflated and looked up only for a new row; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ride_search_address_item, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.displayNameText = (TextView) convertView.findViewById(R.id.sug_name);
            mViewHolder.markImage = (ImageView) convertView.findViewById(R.id.sug_icon);
            mViewHolder.addressText = (TextView) convertView.findViewById(R.id.sug_addr);
            mViewHolder.overRegionHint = (TextView) convertView.findViewById(R.id.over_region_hint);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final Address address = getItem(position);
        if (address.isHistory == IS_HISTORY_ADDRESS) {
            mViewHolder.markImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ride_icon_address_history));
        } else {
            mViewHolder.markImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ride_icon_address_thumbtack));
        }
        mViewHolder.displayNameText.setText(address.getDisplayName());
        mViewHolder.addressText.setText(address.getAddress());
        // Visibility is set on both branches because a recycled row may still carry the previous
        // row's hint state.
        if(isOutOfRegion(address)){
            mViewHolder.overRegionHint.setVisibility(View.VISIBLE);
            setOverRegionHintStyle(mViewHolder.overRegionHint);
        }else{
            mViewHolder.overRegionHint.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisenter != null) {
                    // The third argument is always -1 here, whatever the address's own isHistory
                    // value.
                    mLisenter.onItemSelected(address, position, -1);
                }
            }
        });
        return convertView;
    }

    /**
     * Does nothing by default, so the hint keeps its layout styling unless a subclass overrides
     * this.
     */
    protected void setOverRegionHintStyle(TextView overRegionHint) {

    }

    @Override
    public int getCount() {
        return CollectionUtil.size(mAddresses);
    }

    @Override
    public Address getItem(int position) {
        // Returns null for a null or empty list; otherwise position must lie within the list.
        return CollectionUtil.isEmpty(mAddresses) ? null : mAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public TextView displayNameText;
        public ImageView markImage;
        public TextView addressText;
        public TextView overRegionHint;
    }

    public boolean isOutOfRegion(Address address) {
        // An address is out of region when BikeConfigManager's operating region check fails for
        // its latitude and longitude.
        return !BikeConfigManager.getInstance().isInOpRegion(address.getLatitude(), address.getLongitude(), null);
    }
}
