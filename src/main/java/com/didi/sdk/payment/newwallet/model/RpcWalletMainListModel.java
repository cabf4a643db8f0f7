/*
 * Holds the wallet data parsed from an RPC response's data field, and its toString gives that
 * data's text or an empty string when data is null.
 */
package com.didi.sdk.payment.newwallet.model;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.newwallet.entity.WalletInfo;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class RpcWalletMainListModel extends RpcBase {

    @SerializedName("data")
    public WalletInfo data;

    @Override
    public String toString() {
        return data == null ? "" : data.toString();
    }
}
