package com.didi.pay.orderinfo;

import java.io.Serializable;

/**
 * An order's payment state as the cashier reports it to the business: the status, whether the
 * cashier was downgraded, and what blocks the payment.
 */
public class BasicPayInfo implements Serializable {
    public int payStatus;
    public int downgrade;
    public int blockType;
}
