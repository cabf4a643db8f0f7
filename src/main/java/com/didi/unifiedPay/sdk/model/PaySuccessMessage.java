package com.didi.unifiedPay.sdk.model;

import java.io.Serializable;

/**
 * What the success page says: the value of the voucher used (in fen).
 */
public class PaySuccessMessage implements Serializable {
    public int voucherValue;
}
