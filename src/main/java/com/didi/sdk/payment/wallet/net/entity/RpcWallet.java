package com.didi.sdk.payment.wallet.net.entity;

// SKELETON-PAY
public class RpcWallet {
}
