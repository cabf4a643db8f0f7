package com.didi.bike.htw.data.order;

/**
 * Fee state kept for each order; the dispatch flags hold 1 when the server sets them, which the
 * checks in OrderManager compare against.
 */
public class FeeInfo {

    public boolean hasCoupon;
    public double unlockFee;
    public double reducedUnlockFee;
    public int couponCount;
    public String tradeNo;
    public int orderType;
    public int payType;

    public String remark;
    public boolean reserved = false;

    public EndTripInfo endTripInfo;

    public int dispatchFeeFlag;
    public int reductionDispatchFeeFlag;

    public boolean poorExpReduce;

    // The order's lock as the Bluetooth unlock found it: address, log key and broadcast state.
    public String lockMac;
    public String logKey;
    public int lockState;

    // Set once the order is closed, so the other close paths stop.
    public boolean orderClosed;

    // Set when a close request for the order has started, so no second one is sent.
    public boolean closing;

    // The lock and the supplier the order was unlocked with, and the business it belongs to.
    public String lockId;
    public int bikeSupplier;
    public int bizId;

    // How the bike is being returned, as the last return check or lock confirm answered.
    public int returnType;

    // Where the user confirmed the return, and where a refreshed location was confirmed.
    public double returnLat;
    public double returnLng;
    public double confirmLat;
    public double confirmLng;

    // The lock's own location as the lock query reported it; valid only when both are positive.
    public double lockLat;
    public double lockLng;
    public boolean isLockLocationValid;
}
