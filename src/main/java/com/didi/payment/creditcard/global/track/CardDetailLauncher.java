package com.didi.payment.creditcard.global.track;

// SKELETON-PAY
public class CardDetailLauncher {
}
