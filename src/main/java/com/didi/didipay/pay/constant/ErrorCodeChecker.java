/*
 * Classifies a server error number as retryable or not.
 */
package com.didi.didipay.pay.constant;

/**
 * 错误码检测类
 */
public class ErrorCodeChecker {

    /**
     * 判定是否能够重试的错误码
     * @param errno 错误码
     */
    public static boolean isRetryErrorCode(int errno){
        // Exactly six codes are retryable, 503 to 505 and 507 to 509; 506 and all others return
        // false.
        if (errno==503||errno==507||errno==504||
                errno==508||errno==505||errno==509){
            return true;
        }
        return false;
    }
}
