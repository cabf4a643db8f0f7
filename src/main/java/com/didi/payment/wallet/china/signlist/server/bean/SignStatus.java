package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The sign list: the channels, the automatic payments, the insurance offer and a notice.
 */
public class SignStatus implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("signInfoList")
    public List<SignInfo> signInfoArrayList;
    @SerializedName("autoPayInfoList")
    public List<AutoPayInfo> autoPayInfoList;
    @SerializedName("insurance")
    public Insurance insurance;
    @SerializedName("promptInfo")
    public PromptInfo promptInfo;
}
