package com.didi.didipay.pay.presenter;

// SKELETON-PAY
public class IRouteCallBack {
}
