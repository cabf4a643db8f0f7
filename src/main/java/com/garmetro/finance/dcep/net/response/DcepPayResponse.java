package com.garmetro.finance.dcep.net.response;

import java.io.Serializable;

/**
 * A DCEP payment's state: tradeStatus 0 waiting, 3 in progress, 1 paid, 2 failed; bizMsg words
 * the outcome.
 */
public class DcepPayResponse implements Serializable {
    public int tradeStatus;
    public String bizMsg;
}
