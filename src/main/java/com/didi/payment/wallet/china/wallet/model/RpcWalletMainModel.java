package com.didi.payment.wallet.china.wallet.model;

import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer with the wallet home page: errno 0 is success.
 */
public class RpcWalletMainModel implements Serializable {
    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("data")
    public WalletMain data;
}
