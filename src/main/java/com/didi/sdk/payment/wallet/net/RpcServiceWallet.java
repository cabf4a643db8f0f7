package com.didi.sdk.payment.wallet.net;

// SKELETON-PAY
public class RpcServiceWallet {
}
