/*
 * Plain data carrier for the dispatch fee card: a presenter fills it and passes it to the view's
 * showDispatchFee. The text fields are CharSequence so styled spans can be kept.
 */
package com.didi.bike.component.dispatchfee.model;

public class DispatchFeeInfo {
    /**
     * RideDispatchFeePresenter stores a struck-through, colored version here, or the raw server
     * text if styling throws.
     */
    public CharSequence dispatchFeeToast;
    public CharSequence warmPrompt;
    public CharSequence rightsToast;
    public CharSequence areaToast;
    public int vipLevel;
    public int newUserOrVip;
    public String badgeUrl;

    // The lock confirmation's dispatch fee, as shell's LockViewModel copies it from LockConfirm.
    public long dispatchFee;
    public long actualDispatchFee;
    public CharSequence dispatchFeeDesc;
    public String dispatchFeeFreeReason;
    public String returnBikeContent;
    public int dispatchFeeType;
    public int returnPlaceType;
    public String notInParkingSpotTitle;
    public String notInParkingSpotRecommendButtonText;
    public String notInParkingSpotReturnButtonText;
    public int inFreeTime;
}
