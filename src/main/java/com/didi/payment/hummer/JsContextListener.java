package com.didi.payment.hummer;

// SKELETON-PAY
public interface JsContextListener {
}
