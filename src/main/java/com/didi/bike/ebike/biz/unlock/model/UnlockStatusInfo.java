/*
 * Snapshot of an unlock confirm reply's status text, battery level and riding range; the reply
 * must not be null.
 */
package com.didi.bike.ebike.biz.unlock.model;

import com.didi.bike.ebike.data.unlock.UnlockConfirm;

public class UnlockStatusInfo {
    public final String statusTitle;
    public final String statusDesc;
    public final int batteryLevel; // 电量
    public final int canRidingDist; // 当前可续航

    public UnlockStatusInfo(final UnlockConfirm message) {
        this.statusTitle = message.statusTitle;
        this.statusDesc = message.statusDesc;
        this.batteryLevel = message.batteryLevel;
        // Rounds the range up to whole thousands: 1200 gives 2, and 2000 also gives 2.
        this.canRidingDist = message.canRidingDist / 1000 + (message.canRidingDist % 1000 == 0 ? 0 : 1);
    }
}
