package com.didi.ride.biz.data.homerelated;

import java.io.Serializable;

/**
 * Power-off circles of the home query; no field of it is read on the client.
 */
public class RidePowerOfferCircleResult implements Serializable {
}
