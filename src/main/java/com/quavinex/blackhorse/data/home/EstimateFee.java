/*
 * Holds the fee estimate for one vehicle: the vehicle position and charge rule are fixed at
 * construction, while the texts and show flags are set later.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.ride.biz.data.homerelated.RideVehiclePosition;

public class EstimateFee {

    public boolean loading;

    public String feeText;

    public String discountText;

    public String ruleText;

    public final RideVehiclePosition vehiclePosition;

    public final ChargeRule chargeRule;

    public boolean showFee;

    public boolean showDiscount;

    public boolean showRule;

    public EstimateFee(RideVehiclePosition homeRelated, ChargeRule chargeRule) {
        vehiclePosition = homeRelated;
        this.chargeRule = chargeRule;
    }

    /**
     * 获取起步价
     */
    public int getStartFee() {
        // Prefers a positive discounted fee: startFee 200 with startDiscountFee 150 gives 150, and
        // startDiscountFee 0 gives 200; with no charge rule it returns 0.
        if (chargeRule != null) {
            if (chargeRule.startDiscountFee > 0) {
                return chargeRule.startDiscountFee;
            } else {
                return chargeRule.startFee;
            }
        }
        return 0;
    }
}
