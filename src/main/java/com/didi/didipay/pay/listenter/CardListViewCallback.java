package com.didi.didipay.pay.listenter;

// SKELETON-PAY
public interface CardListViewCallback {
}
