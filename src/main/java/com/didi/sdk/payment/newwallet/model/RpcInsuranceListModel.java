package com.didi.sdk.payment.newwallet.model;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.newwallet.entity.WalletInfo;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer with the insurance list page: errno 0 is success, 30023 a notice to show.
 */
@Deprecated
public class RpcInsuranceListModel extends RpcBase {

    @SerializedName("data")
    public WalletInfo data;
}
