/*
 * Copies the status title, description, battery level and riding range from an unlock confirmation
 * into final fields for display.
 */
package com.didi.bike.ebike.biz.unlock.model;

import com.didi.bike.ebike.data.unlock.UnlockConfirm;

public class NoPowerModel {

    public final String title;

    public final String desc;

    public final int battery;

    public final int endurance;

    public NoPowerModel(UnlockConfirm result) {
        this.title = result.statusTitle;
        this.desc = result.statusDesc;
        this.battery = result.batteryLevel;
        // Metres are rounded up to whole kilometres: 2500 m gives 2 + 1 = 3, while 2000 m gives
        // exactly 2.
        this.endurance = result.canRidingDist / 1000 + (result.canRidingDist % 1000 == 0 ? 0 : 1); // 单位为米, 要转为公里
    }
}
