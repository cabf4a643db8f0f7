package com.didi.payment.mpgs;

// SKELETON-PAY
public class Gateway {
}
