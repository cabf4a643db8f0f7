/*
 * Address list adapter for the HTW flow: it checks regions with BikeOperateRegionManager using the
 * given context, and styles the out-of-region hint with a fixed text, the ride_color_FC9153 colour
 * and no compound drawables.
 */
package com.didi.bike.components.search.view;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.bike.htw.data.home.BikeOperateRegionManager;
import com.didi.ride.R;
import com.didi.sdk.address.address.entity.Address;

public class HTWAddressAdapter extends AddressAdapter {

    /**
     * Used by both the region check and the colour lookup, so it must be set before any row is
     * drawn.
     */
    private Context context;

    public HTWAddressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isOutOfRegion(Address address) {
       return !BikeOperateRegionManager.getInstance().isInRegion(context, address.latitude, address.longitude);
    }

    @Override
    protected void setOverRegionHintStyle(TextView overRegionHint) {
        overRegionHint.setText(R.string.ride_search_outof_region_text);
        overRegionHint.setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153));
        overRegionHint.setCompoundDrawables(null, null, null, null);
    }
}
