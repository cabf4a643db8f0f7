/*
 * A diversion registered as a BikeDiversion provider under the alias "ebike". It builds the
 * diversion dialog's title, message, cancel and confirm text from resources, and it overrides the
 * base class's empty toast with a resource string.
 */
package com.didi.bike.components.bikediversion.impl;

import android.content.Context;

import com.didi.bike.components.bikediversion.BaseBikeDiversion;
import com.didi.bike.components.bikediversion.BikeDiversion;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.ride.R;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = BikeDiversion.class, alias = "ebike")
public class BHDiversion extends BaseBikeDiversion {

    @Override
    public NormalDialogInfo getOtherDialogInfo(Context context) {
        // Each call returns a new dialog info tagged with the shared DIALOG_DIVERSION id.
        NormalDialogInfo info = new NormalDialogInfo(DIALOG_DIVERSION);
        info.setTitle(BikeResourceUtil.getString(context, R.string.ride_diversion_bh_title));
        info.setMessage(BikeResourceUtil.getString(context, R.string.ride_diversion_bh_msg));
        info.setNegativeText(BikeResourceUtil.getString(context, R.string.ride_bike_cancel));
        info.setPositiveText(BikeResourceUtil.getString(context, R.string.ride_diversion_confirm));
        return info;
    }

    @Override
    public String getOtherBikeString(Context context) {
        // This string is read straight from the context and not through BikeResourceUtil, unlike
        // the dialog strings.
        return context.getString(R.string.ride_other_bike_toast);
    }
}
