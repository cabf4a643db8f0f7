package com.didi.payment.creditcard.open;

// SKELETON-PAY
public class DidiGlobalVerifyCardData {
}
