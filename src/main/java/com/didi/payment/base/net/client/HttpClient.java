package com.didi.payment.base.net.client;

// SKELETON-PAY
public class HttpClient {
}
