/*
 * Carries start fees, the start billing duration and a rate text for the e-bike fee row.
 */
package com.didi.ride.component.ebikeinfo.model;

public class EstimateFeeModel {

    /**
     * 起步价（折扣后）
     */
    public long startDiscountFee;
    /**
     * 起步价原价
     */
    public long startFee;

    /**
     * 起步计费时长
     */
    public long startTime;

    public String chargeRateDesc ;

}
