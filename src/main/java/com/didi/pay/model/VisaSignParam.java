package com.didi.pay.model;

import java.io.Serializable;

/**
 * A card sign request from the cashier: the channel and bind type, the order (oid) and product
 * line (bid); terminalId 7 is the international terminal.
 */
public class VisaSignParam implements Serializable {
    public int channelId;
    public int bindType;
    public String oid;
    public int bid;
    public int terminalId;
}
