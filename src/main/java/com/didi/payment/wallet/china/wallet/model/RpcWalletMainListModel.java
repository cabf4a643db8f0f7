package com.didi.payment.wallet.china.wallet.model;

// SKELETON-PAY
public class RpcWalletMainListModel {
}
