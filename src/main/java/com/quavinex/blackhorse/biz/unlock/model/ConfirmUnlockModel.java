/*
 * Immutable view model that a constructor fills once from an UnlockInfo. It copies the display
 * text, battery level, fee rule and region-dialog strings, converts the ridable distance into
 * whole kilometres, and takes a snapshot of the two confirmation flags and the out-of-area flag.
 */
package com.quavinex.blackhorse.biz.unlock.model;

import com.quavinex.blackhorse.data.unlock.UnlockInfo;

import java.io.Serializable;

public class ConfirmUnlockModel implements Serializable {

    public final String title;

    public final int battery;

    public final String feeRule;

    public final int endurance;

    public final boolean needConfirm;

    public final boolean searchConfirm;

    public final String dialogTitle;

    public final String dialogDesc;

    public final String dialogButton;

    public final boolean isOutOfOperateArea;

    public ConfirmUnlockModel(UnlockInfo unlockInfo) {
        this.title = unlockInfo.statusTitle;
        this.battery = unlockInfo.batteryLevel;
        this.feeRule = unlockInfo.feeRuleDesc;

        // metres rounded up to whole kilometres
        int canRidingDist = unlockInfo.canRidingDist;
        // For example, 2500 gives 2 + 1 = 3 and 3000 gives exactly 3; a negative value such as
        // -500 gives 0 + 1 = 1, because Java's remainder keeps the sign.
        this.endurance = canRidingDist / 1000 + (canRidingDist % 1000 == 0 ? 0 : 1);

        this.needConfirm = unlockInfo.isNeedConfirm();
        this.searchConfirm = unlockInfo.isSearchConfirm();

        this.dialogTitle = unlockInfo.regionDialogTitle;
        this.dialogDesc = unlockInfo.regionDialogDesc;
        this.dialogButton = unlockInfo.regionDialogButton;
        this.isOutOfOperateArea = unlockInfo.isOutOfOperateArea();
    }
}
