/*
 * View model for an unavailable bike, built either from a bare description, which leaves battery
 * and endurance at 0, or from an UnlockConfirm.
 */
package com.quavinex.blackhorse.biz.unlock.model;

import com.quavinex.blackhorse.data.unlock.UnlockConfirm;

public class UnavailableModel {
    public final String desc;
    public int battery;
    public int endurance;

    public UnavailableModel(String desc) {
        this.desc = desc;
    }

    public UnavailableModel(UnlockConfirm result) {
        this.desc = result.statusDesc;
        this.battery = result.batteryLevel;
        // Rounds the distance up to whole thousands, so 1001 gives 2 and 1000 gives 1.
        this.endurance = (result.canRidingDist / 1000) + (result.canRidingDist % 1000 == 0 ? 0 : 1);
    }
}
