package com.didi.payment.hummer.net;

// SKELETON-PAY
public class UPNetwork {
}
