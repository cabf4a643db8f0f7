package com.didi.payment.creditcard.base.encryption;

// SKELETON-PAY
public class LianLianEncryptUtils {
}
