package com.didi.payment.auth.feature.verify.util;

// SKELETON-PAY
public class DescFormatter {
}
