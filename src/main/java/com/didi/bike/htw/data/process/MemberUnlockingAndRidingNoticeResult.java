/*
 * Response model carrying a member switch flag and upgrade display text.
 */
package com.didi.bike.htw.data.process;

import com.google.gson.annotations.SerializedName;

public class MemberUnlockingAndRidingNoticeResult {

    @SerializedName("memberSwitch")
    public int memberSwitch;

    @SerializedName("comingUpgradeDisplayContext")
    public String comingUpgradeDisplayContext;

    /**
     * Only the value 1 means on; 0, 2 or any other value counts as off.
     */
    public boolean isMemberSwitchOn(){
        return memberSwitch == 1;
    }
}
