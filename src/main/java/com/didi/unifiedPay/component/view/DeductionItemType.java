package com.didi.unifiedPay.component.view;

/**
 * The kinds of deduction rows the pay view shows; a voucher.
 */
public enum DeductionItemType {
    TYPE_VOUCHER
}
