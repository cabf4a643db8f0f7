package com.didi.didipay.pay;

// SKELETON-PAY
public interface IBizParam {
}
