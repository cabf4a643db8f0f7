package com.didi.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The prepay answer: resultType says how the order goes on (0, 2, 3 and 4 mean it is already
 * paid), and the channel's own parameters for the chosen channel.
 */
public class PrepayInfo implements Serializable {
    @SerializedName("result_type")
    public int resultType;

    @SerializedName("didipay_params")
    public DidipayModel ddpayModel;

    @SerializedName("qq_params")
    public QQPayModel qqParams;

    @SerializedName("dcep_params")
    public DCEPModel DCEPModel;
}
