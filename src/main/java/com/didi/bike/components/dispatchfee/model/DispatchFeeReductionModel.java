/*
 * Carries display data for a dispatch-fee reduction: reason and price text, a rights toast, a
 * badge URL, and the user-type and VIP fields.
 */
package com.didi.bike.components.dispatchfee.model;

public class DispatchFeeReductionModel {

    public final static int MEMBER_RIGHT = 2;

    public int newUserOrVip;

    public int vipLevel;

    public CharSequence reductionReason;

    public CharSequence dispatchFeePrice;

    public CharSequence dispatchFeeReason;

    public CharSequence rightsToast;

    public String badgeUrl;
}
