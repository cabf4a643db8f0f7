/*
 * Shared SDK constants: the tag used for log output and the integer result codes reported to
 * callers for success, failure and cancellation.
 */
package com.didi.payment.creditcard.base.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc:
 * 本SDK除了业务相关的错误码之外，单独对外定义的一些错误码
 */
@SuppressWarnings("All")
public class ConstantDef {

    /**
     * 日志打印的tag
     */
    public static final String LOG_TAG = "DidiCreditCard";

    /**
     * 返回的code
     * 0：成功
     * 1：失败
     * 2：取消
     */
    public static final int CCSDKCODE_SUCCESS = 0;
    public static final int CCSDKCODE_FAIL = 1;
    public static final int CCSDKCode_Cancel = 2;

    /**
     * Source retention keeps this marker annotation out of the compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CCSDKCode {
    }
}
