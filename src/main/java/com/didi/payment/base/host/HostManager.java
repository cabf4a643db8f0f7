package com.didi.payment.base.host;

// SKELETON-PAY
public class HostManager {
}
