/*
 * Carries the fee texts, badge link and membership data that the dispatch fee view shows.
 */
package com.didi.ride.en.component.dispatchfee.model;

public class EnDispatchFeeReductionModel {
    /**
     * newUserOrVip must equal this value before the view shows the member row.
     */
    public static final int MEMBER_RIGHT = 2;
    // 调度费
    public CharSequence dispatchFeeReason;
    public CharSequence dispatchFeePrice;
    public CharSequence reductionReason;

    // 仅权益会员才展示
    public CharSequence rightsToast;
    // 等级勋章
    public String badgeUrl;
    public int newUserOrVip;
    public int vipLevel; // 会员等级
}
