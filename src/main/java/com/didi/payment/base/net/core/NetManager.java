package com.didi.payment.base.net.core;

// SKELETON-PAY
public class NetManager {
}
