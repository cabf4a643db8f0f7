/*
 * Shared string constants for request logging keys, the form content type, and the error codes
 * PayHttpManager puts into HttpError.
 */
package com.didi.payment.base.net;

public interface HttpConstant {

    interface HttpName{
        String HTTP_LOG_EVENT = "pay_request_statistics";
        String HTTP_LOG_URL = "url";
        String HTTP_LOG_TIME = "time";
        String HTTP_LOG_STATUS = "status";
    }


    interface ContentType{
        String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    }

    /**
     * Codes are strings, and network failures use a positive 6.
     */
    interface HttpError{
        /**
         * 解析异常
         */
        String ERROR_ANALYSIS = "-3";
        String ERROR_STATUS = "-2";
        String ERROR_NO_BACK_REQUEST = "-10";
        String ERROR_NETWORK = "6"; 
    }
}
