package com.didi.payment.wallet.china.wallet_old.net.entity;

import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.sdk.fastframe.entity.RpcBase;

/**
 * The wallet query's answer: the common errno and errmsg, and the wallet page's data.
 */
public class RpcWallet extends RpcBase {
    public WalletInfo data;
}
