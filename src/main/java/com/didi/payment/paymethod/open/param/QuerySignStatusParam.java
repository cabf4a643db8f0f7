package com.didi.payment.paymethod.open.param;

import java.io.Serializable;

/**
 * A request for a channel's signing status: the channel, the scene it was signed in and the CMB choice.
 */
public class QuerySignStatusParam implements Serializable {
    public int channelId;
    public String signScene;
    public int cmbParam;
}
