package com.didi.sdk.payment.prepay.entity;

// SKELETON-PAY
public class ChannelData {
}
