/*
 * Pluggable error hook that HttpManager loads through SpiUtil. Downgrade asks it for a default
 * message for a forced error code. Error carries the api, code and message.
 */
package com.didi.bike.ammox.biz.kop;

import android.content.Context;

public interface ErrorHandler {

    boolean handleError(Context context, Error error);

    String getDefaultErrorMessage(Context context, int code);

    class Error {
        public int code;
        public String api;
        public String msg;

        @Override
        public String toString() {
            return "Error{" +
                    "api='" + api + '\'' +
                    ", code=" + code +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
