package com.weltetor.nova.pospay;

import java.io.Serializable;

/**
 * One payment at a POS terminal: the trade and order it pays, the amount (in cents) and the code
 * the terminal shows.
 */
public class PosPayParams implements Serializable {
    public String outTradeId;
    public String orderId;
    public int payAmount;
    public String qrCode;
}
