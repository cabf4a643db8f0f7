package com.didi.didipay.pay.vm;

// SKELETON-PAY
public class SingleLiveData {
}
