package com.didi.bike.ebike.data.order;

/**
 * Where an e-bike order stands, as {@link BHOrder#getState()} reads it from the order's status.
 */
public enum BHState {
    None,

    Booking,

    Unlocking,
    Timeout,

    Riding,
    TempLock,

    Locking,
    Pay,
    Paid,
    Closed
}
