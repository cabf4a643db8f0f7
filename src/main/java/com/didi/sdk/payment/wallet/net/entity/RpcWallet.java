package com.didi.sdk.payment.wallet.net.entity;

import com.didi.sdk.payment.wallet.entity.WalletInfo;
import com.didi.sdk.fastframe.entity.RpcBase;

/**
 * The wallet query's answer: the common errno and errmsg, and the wallet page's data.
 */
public class RpcWallet extends RpcBase {
    public WalletInfo data;
}
