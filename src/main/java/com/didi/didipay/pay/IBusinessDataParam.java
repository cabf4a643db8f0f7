package com.didi.didipay.pay;

// SKELETON-PAY
public class IBusinessDataParam {
}
