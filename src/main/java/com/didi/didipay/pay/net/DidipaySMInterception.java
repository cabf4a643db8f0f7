package com.didi.didipay.pay.net;

// SKELETON-PAY
public class DidipaySMInterception {
}
