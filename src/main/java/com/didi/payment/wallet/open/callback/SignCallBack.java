package com.didi.payment.wallet.open.callback;

// SKELETON-PAY
public class SignCallBack {
}
