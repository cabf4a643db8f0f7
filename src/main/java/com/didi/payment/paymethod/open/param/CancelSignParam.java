package com.didi.payment.paymethod.open.param;

import java.io.Serializable;

/**
 * A request to cancel a channel's signing: the channel, the scene it was signed in, the CMB choice and, for PayPal, the account's email.
 */
public class CancelSignParam implements Serializable {
    public int channelId;
    public String signScene;
    public int cmbParam;
    public String email;
}
