/*
 * Result of one HTTP attempt: a numeric code plus either a message or an exception, depending on
 * the constructor used, with the other left null. Only code 0 counts as success; -1 and -4 are the
 * codes BackoffRetryPolicy can retry, and -3 marks a reply without a ret field.
 */
package com.didi.sdk.logging.file.catchlog.request;

public class HttpResponse {

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_FAIL = -1;

    public static final int CODE_EXCEPTION = -4;

    public static final int CODE_RESPONSE = -3;

    private int code;

    private String message;

    private Exception exception = null;

    public HttpResponse(int code, Exception e) {
        this.code = code;
        this.exception = e;
    }

    public HttpResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Exception getException() {
        return exception;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Parts are appended with no separators, e.g. statusCode=0 runs straight into the message
        // text.
        sb.append("BamaiResponse {");
        sb.append("statusCode=" + code);
        if (message == null) {
            sb.append("message is null");
        } else {
            sb.append(message);
        }

        if (exception == null) {
            sb.append("exception is null");
        } else {
            sb.append(exception.getMessage());
        }
        return sb.toString();
    }
}
