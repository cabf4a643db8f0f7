package com.didi.didipay.pay.presenter;

// SKELETON-PAY
public interface IPresenterGroup {
}
