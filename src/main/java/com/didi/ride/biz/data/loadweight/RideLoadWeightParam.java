package com.didi.ride.biz.data.loadweight;

import java.io.Serializable;

/**
 * The server's "overweight" block of an unlock reply. The unlock models carry it on to the order
 * (BHOrder.loadWeightParam); nothing in the app reads its fields, so it declares none.
 */
public class RideLoadWeightParam implements Serializable {
}
