package com.didi.payment.wallet.china.wallet_old.net;

// SKELETON-PAY
public class RpcServiceWallet {
}
