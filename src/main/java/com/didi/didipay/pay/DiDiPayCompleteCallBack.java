package com.didi.didipay.pay;

/**
 * Outcome of a wallet page, as other modules receive it: a code, a message and the page's extra
 * data (the page service's PayCallback).
 */
public interface DiDiPayCompleteCallBack extends PayCallback {
}
