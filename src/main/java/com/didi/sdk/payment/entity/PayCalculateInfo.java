/*
 * Result of a calculation: the calcVO figures and a new payVO, which PaymentInfo.applyCalculation
 * copies into its own state.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;

@Deprecated
public class PayCalculateInfo implements Serializable {

    public CalculationInfo calcVO;

    public PayInfo payVO;

    @Override
    public String toString() {
        return "PayCalculateInfo{" +
                "calcVO=" + calcVO +
                ", payVO=" + payVO +
                '}';
    }
}
