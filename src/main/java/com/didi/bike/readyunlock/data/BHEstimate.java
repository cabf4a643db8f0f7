/*
 * Serializable holder for an estimate: promotion text plus integer time, fee, discount, distance
 * and battery fields.
 */
package com.didi.bike.readyunlock.data;

import java.io.Serializable;

public class BHEstimate implements Serializable {

    public String promotionText;
    public int startTime;
    public int startFee;
    public int startDiscountFee;
    public int canTravelDistance;
    public int batteryLevel;
}
