package com.didi.payment.creditcard.base.binrule;

// SKELETON-PAY
public class CardBinRuleFactory {
}
