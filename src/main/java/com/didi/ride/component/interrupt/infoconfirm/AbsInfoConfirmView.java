/*
 * Base class for the unlock info-confirm views. It keeps the Context that subclasses use for
 * strings, colors and drawables, and it supplies a shared routine that fills an endurance row from
 * an unlock model.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.components.unlock.UnlockInfoView;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.ride.R;

public abstract class AbsInfoConfirmView implements IBikeInfoConfirmView {
    protected final Context mContext;

    public AbsInfoConfirmView(Context context) {
        this.mContext = context;
    }

    /**
     * 更新电量的方法
     */
    protected void updateEnduranceInfo(UnlockInfoView enduranceLayout, ReadyUnlockModel info) {
        if (enduranceLayout == null || info == null) {
            return;
        }
        // The battery layout is used only when both batteryIcon and batteryText are non-empty.
        // Otherwise endurance is shown as plain text, and the label and unit keep what the layout
        // set. A null view or model leaves the row untouched.
        if (!TextUtils.isEmpty(info.batteryIcon) && !TextUtils.isEmpty(info.batteryText)) {
            //显示电量图标
            enduranceLayout.setLabel(mContext.getString(R.string.ride_riding_endurance_hint_format, info.endurance));
            enduranceLayout.setBatteryImage(info.batteryIcon);
            enduranceLayout.setValue(info.batteryText);
            enduranceLayout.setValueSize(18);
            enduranceLayout.setUnitVisible(false);
        } else {
            enduranceLayout.setValue(String.valueOf(info.endurance));
        }
    }
}
