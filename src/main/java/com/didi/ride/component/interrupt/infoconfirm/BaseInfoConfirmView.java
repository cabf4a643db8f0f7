/*
 * Base class for the unlock-confirmation views. It keeps the Context that every subclass uses for
 * string and resource lookups, and it fills an endurance row from a ReadyUnlockModel, using either
 * a battery style or a plain number.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.components.unlock.UnlockInfoView;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.ride.R;

public abstract class BaseInfoConfirmView implements InfoConfirmView {
    protected final Context context;

    public BaseInfoConfirmView(Context context) {
        this.context = context;
    }

    /**
     * Returns without changes when either argument is null. The battery style is used only when
     * both batteryIcon and batteryText are non-empty: the label is formatted with endurance,
     * batteryText becomes the value at size 18 and the unit is hidden. Otherwise only the
     * endurance number is set; for example, endurance 12 gives the value "12".
     */
    protected void bindBatteryInfo(UnlockInfoView enduranceLayout, ReadyUnlockModel model) {
        if (enduranceLayout==null||model==null) {
            return;
        }
        if (!TextUtils.isEmpty(model.batteryIcon) && !TextUtils.isEmpty(model.batteryText)) {
            enduranceLayout.setLabel(context.getString(R.string.ride_riding_endurance_hint_format, model.endurance));
            enduranceLayout.setBatteryImage(model.batteryIcon);
            enduranceLayout.setValue(model.batteryText);
            enduranceLayout.setValueSize(18.0F);
            enduranceLayout.setUnitVisible(false);
        } else {
            enduranceLayout.setValue(String.valueOf(model.endurance));
        }
    }
}
