/*
 * Carries the outcome of one HTTP attempt: a status code, either the server's "ret" value or one
 * of the negative local codes below, plus either a text message or the exception that ended the
 * attempt. Each constructor fills only one of the two and leaves the other null.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

public class BamaiResponse {
    public final static int RESPONSE_SUCCESS_CODE = 0;  //成功
    public final static int RESPONSE_ERROR_CODE = -1; //失败
    public final static int RESPONSE_SLICE_REPEAT_CODE = -2; //分片重复上传
    public final static int RESPONSE_OTHER_ERROR_CODE = -3; //其他错误
    public final static int EXCEPTION_CODE = -4;//上传异常


    private String message;
    private Exception exception = null;
    private int statusCode;

    public BamaiResponse(int statusCode, Exception exception) {
        this.statusCode = statusCode;
        this.exception = exception;
    }

    public BamaiResponse(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public Exception getException() {
        return exception;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only code 0 counts; any other server "ret" value or local code is a failure.
     */
    public boolean isSuccess() {
        return this.statusCode == RESPONSE_SUCCESS_CODE;
    }

    /**
     * simply print response info
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BamaiResponse {");
        stringBuilder.append("statusCode=" + statusCode);

        // Message and exception text follow the code with no separator, e.g. code 0 with message
        // "ok" gives "BamaiResponse {statusCode=0ok" then "exception is null".
        if (message == null) {
            stringBuilder.append("message is null");
        } else {
            stringBuilder.append(message);
        }

        if (exception == null) {
            stringBuilder.append("exception is null");
        } else {
            stringBuilder.append(exception.getMessage());
        }

        return stringBuilder.toString();
    }
}
