package com.didi.payment.wallet.china.wallet.widget;

// SKELETON-PAY
public class RoundedCornersTransformation {
}
