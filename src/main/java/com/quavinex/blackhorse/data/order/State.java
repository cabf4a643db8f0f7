/*
 * Client-side order stage that Order.getState derives from the status and payment codes.
 */
package com.quavinex.blackhorse.data.order;

public enum State {
    None,

    Unlocking,
    Timeout,

    Riding,
    TempLock,

    Locking,
    Pay,
    Paid,
    PayClose,
    Closed
}
