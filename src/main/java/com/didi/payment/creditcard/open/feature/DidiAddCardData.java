package com.didi.payment.creditcard.open.feature;

// SKELETON-PAY
public class DidiAddCardData {
}
