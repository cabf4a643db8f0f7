package com.didi.pay.universal;

// SKELETON-PAY
public class UPPayVerify {
}
