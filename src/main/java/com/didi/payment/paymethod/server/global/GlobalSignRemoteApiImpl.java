package com.didi.payment.paymethod.server.global;

// SKELETON-PAY
public class GlobalSignRemoteApiImpl {
}
