/*
 * Hook that KopResponseHandler consults when a request fails. shouldDowngrade decides whether the
 * caller's onFailure is suppressed, and getErrorMessage supplies text for an error code when no
 * message is given. DowngradeError carries the api, code and message of the failure.
 */
package com.didi.bike.ammox.biz.kop;

import android.content.Context;

public interface DowngradePolicy {
    /**
     * 判断是否需要降级policy
     */
    boolean shouldDowngrade(Context context, DowngradeError error);

    /**
     * 获取错误信息
     */
    String getErrorMessage(Context context, int code);

    /**
     * error info
     */
    class DowngradeError {

        /**
         * 请求的 api
         */
        public String api;

        /**
         * 错误码
         */
        public int code;

        /**
         * 错误信息
         */
        public String message;

        @Override
        public String toString() {
            return "Error{" +
                    "api='" + api + '\'' +
                    ", code=" + code +
                    ", msg='" + message + '\'' +
                    '}';
        }
    }
}
