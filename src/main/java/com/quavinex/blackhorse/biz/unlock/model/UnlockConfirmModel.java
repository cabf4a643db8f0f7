/*
 * Display data for an unlock confirmation: a status text, plus battery level and range when built
 * from an UnlockConfirm.
 */
package com.quavinex.blackhorse.biz.unlock.model;

import com.quavinex.blackhorse.data.unlock.UnlockConfirm;

public class UnlockConfirmModel {
    public final String statusDesc;
    public int batteryLevel;
    public int distance;

    public UnlockConfirmModel(UnlockConfirm confirm) {
        this.statusDesc = confirm.statusDesc;
        this.batteryLevel = confirm.batteryLevel;
        // Rounds metres up to whole kilometres, e.g. 2500 gives 3 and 3000 gives 3.
        this.distance = confirm.canRidingDist / 1000 + (confirm.canRidingDist % 1000 == 0 ? 0 : 1);
    }

    public UnlockConfirmModel(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
