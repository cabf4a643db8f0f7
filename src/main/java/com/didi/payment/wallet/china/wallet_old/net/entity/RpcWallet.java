package com.didi.payment.wallet.china.wallet_old.net.entity;

// SKELETON-PAY
public class RpcWallet {
}
