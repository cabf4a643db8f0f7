/*
 * Immutable view model for a low-battery unlock result, copying status text and battery level from
 * an UnlockConfirm.
 */
package com.quavinex.blackhorse.biz.unlock.model;

import com.quavinex.blackhorse.data.unlock.UnlockConfirm;

public class NoPowerModel {
    public final String desc;
    public final int battery;
    public final int endurance;

    public NoPowerModel(UnlockConfirm result) {
        this.desc = result.statusDesc;
        this.battery = result.batteryLevel;
        // Divides canRidingDist by 1000, rounding up: 2500 gives 3, 3000 gives 3, and 0 gives 0.
        this.endurance = (result.canRidingDist / 1000) + (result.canRidingDist % 1000 == 0 ? 0 : 1);
    }
}
