package com.didi.unifiedPay.component.view;

/**
 * What the pay view pays for; a payment outside a trip.
 */
public enum PayBizType {
    BIZ_NON_TRIP
}
