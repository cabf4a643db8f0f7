package com.didi.payment.base.view;

// SKELETON-PAY
public class DialogHelper {
}
