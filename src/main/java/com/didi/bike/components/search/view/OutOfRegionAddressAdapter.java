/*
 * Address list adapter variant that checks the region with OperateRegionManager, using the stored
 * context. It styles the hint with its own text and color and no compound drawables.
 */
package com.didi.bike.components.search.view;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.bike.htw.data.home.OperateRegionManager;
import com.didi.ride.R;
import com.didi.sdk.address.address.entity.Address;

public class OutOfRegionAddressAdapter extends AddressListAdapter {
    private Context context;

    public OutOfRegionAddressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isOutOfRegion(Address address) {
        return !OperateRegionManager.getInstance().isInOperateRegion(context, address.latitude, address.longitude);
    }

    /**
     * The base getView calls this only when isOutOfRegion is true; it clears drawables so none
     * from the layout stay beside the text.
     */
    @Override
    protected void styleOutOfRegionHint(TextView overRegionHint) {
        overRegionHint.setText(R.string.ride_search_outof_region_text);
        overRegionHint.setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153));
        overRegionHint.setCompoundDrawables(null, null, null, null);
    }
}
