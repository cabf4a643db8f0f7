/*
 * Holds a shared constant: the zh-CN language tag.
 */
package com.didi.unifiedPay;

public class UnifiedPayConstant {
    public static final String LANG_ZH = "zh-CN";
}
