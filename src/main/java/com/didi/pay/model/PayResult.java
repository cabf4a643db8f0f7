package com.didi.pay.model;

import java.io.Serializable;

/**
 * The outcome of a bank web payment, sent back in a broadcast.
 */
public class PayResult implements Serializable {
    public int result;
}
