/*
 * The outcome of one face check: a ResultCode and, optionally, the session it belonged to. Each
 * ResultCode carries two numbers and a message. getCode gives the first number, and toUniCode
 * gives the second for every failure. DiFaceFacade.notifyCallback rebuilds a result that has no
 * session id with the running check's id.
 */
package com.didichuxing.diface.core;

/**
 * The end of a face check: its result code, and the session it belonged to.
 */
public class DiFaceResult {

    /**
     * FaceSdkServiceImpl passes getCode and getMessage of the result's constant to its caller.
     */
    public enum ResultCode {
        SUCCESS(0, 0, "success"),
        FAILED_FACE_AGREEMENT_DENY(1, 101, "face agreement denied"),
        FAILED_IO_EXCEPTION(2, 102, "network error"),
        FAILED_SDK_AUTHORIZE(3, 103, "face check not available"),
        FAILED_SERVER_ERROR(4, 104, "server error");

        public final int resultCode;
        public final int subCode;
        public final String resultMessage;

        ResultCode(int resultCode, int subCode, String resultMessage) {
            this.resultCode = resultCode;
            this.subCode = subCode;
            this.resultMessage = resultMessage;
        }

        public int getCode() {
            return resultCode;
        }

        public String getMessage() {
            return resultMessage;
        }
    }

    public final ResultCode resultCode;
    /**
     * Set only by the two-argument constructor; null after the one-argument one.
     */
    private String sessionId;

    public DiFaceResult(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public DiFaceResult(ResultCode resultCode, String sessionId) {
        this(resultCode);
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getCode() {
        return resultCode.resultCode;
    }

    public boolean isSuccess() {
        return resultCode == ResultCode.SUCCESS;
    }

    /** The code in the unified numbering: 0 to 99 success, 100 and above the failures. */
    public int toUniCode() {
        // FAILED_SDK_AUTHORIZE gives getCode 3 but toUniCode 103; SUCCESS gives 0 from both.
        return resultCode == ResultCode.SUCCESS ? 0 : resultCode.subCode;
    }
}
