package com.didi.bike.component.dispatchfee.model;

/**
 * Plain holder passed from the presenter to the view; text fields may carry styled spans.
 */
public class DispatchFeeInfo {
    public CharSequence dispatchFeeToast;
    public CharSequence warmPrompt;
    public CharSequence rightsToast;
    public CharSequence areaToast;
    public int vipLevel;
    public int newUserOrVip;
    public String badgeUrl;
}
