package com.didi.sdk.global.paypal.model;

// SKELETON-PAY
public class PayPalModel {
}
