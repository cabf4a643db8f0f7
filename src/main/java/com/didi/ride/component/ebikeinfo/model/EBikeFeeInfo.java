/*
 * Plain holder for the fee values shown by EBikeInfoViewImpl; unitPrice and extraPrice are
 * formatted from cents there.
 */
package com.didi.ride.component.ebikeinfo.model;

public class EBikeFeeInfo {

    /**
     * 起步价
     */
    public long startingPrice;

    public long unitPrice;

    public long extraPrice;

    public String timeLimitPrefix;
}
