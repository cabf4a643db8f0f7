/*
 * Plain data holder for the dispatch-fee tip: reason, price and reduction texts, plus badge, level
 * and toast that the view shows only when newUserOrVip equals MEMBER_RIGHT.
 */
package com.didi.bike.component.dispatchfee.model;

/**
 * Description:
 * 调度费提示界面结构体
 */
public class DispatchFeeReductionModel {

    /**
     * 权益卡
     */
    public static final int MEMBER_RIGHT = 2;

    /**
     * 调度费
     */
    public CharSequence dispatchFeeReason;

    /**
     * 调度费价格
     */
    public CharSequence dispatchFeePrice;

    /**
     * 调度费减免原因
     */
    public CharSequence reductionReason;

    public String badgeUrl;

    /**
     * 是否为会员权益
     */
    public int newUserOrVip;

    /**
     * 权益卡提示toast
     */
    public CharSequence rightsToast;

    /**
     * 会员等级
     */
    public int vipLevel;

}
