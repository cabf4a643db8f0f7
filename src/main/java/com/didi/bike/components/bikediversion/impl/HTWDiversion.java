/*
 * A diversion registered as a BikeDiversion provider under its own alias. It differs from the
 * other implementation only in which title, message and toast resources it reads, and it shares
 * the cancel and confirm texts with it.
 */
package com.didi.bike.components.bikediversion.impl;

import android.content.Context;

import com.didi.bike.components.bikediversion.BaseBikeDiversion;
import com.didi.bike.components.bikediversion.BikeDiversion;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.ride.R;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = BikeDiversion.class, alias = "ofo")
public class HTWDiversion extends BaseBikeDiversion {

    @Override
    public NormalDialogInfo getOtherDialogInfo(Context context) {
        // Each call returns a new dialog info tagged with the shared DIALOG_DIVERSION id.
        NormalDialogInfo info = new NormalDialogInfo(DIALOG_DIVERSION);
        info.setTitle(BikeResourceUtil.getString(context, R.string.ride_diversion_htw_title));
        info.setMessage(BikeResourceUtil.getString(context, R.string.ride_diversion_htw_msg));
        info.setNegativeText(BikeResourceUtil.getString(context, R.string.ride_bike_cancel));
        info.setPositiveText(BikeResourceUtil.getString(context, R.string.ride_diversion_confirm));
        return info;
    }

    @Override
    public String getOtherBikeString(Context context) {
        // Overrides the base class's empty string with a toast read straight from the context.
        return context.getString(R.string.ride_bike_other_bike_toast);
    }

}
