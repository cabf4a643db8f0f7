/*
 * One payment channel whose latest-paid mark is stored as the string "1" or "0" and read back as a
 * boolean.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;

@Deprecated
public class ExtChannelInfo implements Serializable {

    public int channelID;

    public String channelName;

    public String isLatestPayed;

    public String icon;

    /**
     * Only "1" counts as true, so a null left by JSON parsing reads as false.
     */
    public boolean isLatestPayed() {
        return "1".equals(isLatestPayed);
    }

    public void setLatestPayed(boolean isLatest) {
        // Always writes "1" or "0".
        this.isLatestPayed = isLatest ? "1" : "0";
    }

    @Override
    public String toString() {
        return "ExtChannelInfo{" +
                "channelID=" + channelID +
                ", channelName='" + channelName + '\'' +
                ", isLatestPayed='" + isLatestPayed + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
