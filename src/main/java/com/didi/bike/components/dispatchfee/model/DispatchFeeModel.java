/*
 * Plain data holder whose fields DispatchFeeView.bindModel copies into its text views and member
 * badge.
 */
package com.didi.bike.components.dispatchfee.model;

public class DispatchFeeModel {
    public CharSequence reason;
    public CharSequence price;
    public CharSequence reductionReason;
    /**
     * bindModel shows the member badge only when this equals 2.
     */
    public int memberType;
    public CharSequence memberTitle;
    public String memberIconUrl;
    public int memberLevel;

}
