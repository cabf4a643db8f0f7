package com.didi.payment.wallet.china.wallet.model;

import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer with a wallet list page: errno 0 is success, 30023 a notice to show.
 */
public class RpcVoucherListModel implements Serializable {
    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("data")
    public WalletInfo data;
}
