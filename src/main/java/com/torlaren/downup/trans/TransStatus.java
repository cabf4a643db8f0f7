/*
 * Numeric transfer statuses in HTTP-style ranges, with predicates that classify them. Callers test
 * the ranges rather than single values.
 */
package com.torlaren.downup.trans;

/**
 * Status codes of a transfer, in the HTTP-like numbering the threads use (2xx success, 4xx/5xx
 * errors, 19x waiting).
 */
public class TransStatus {
    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_WAITING_TO_RETRY = 194;
    public static final int STATUS_WAITING_FOR_NETWORK = 195;
    public static final int STATUS_QUEUED_FOR_WIFI = 196;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_PARTIAL = 206;
    public static final int STATUS_BAD_REQUEST = 400;
    public static final int STATUS_PRECONDITION_FAILED = 412;
    public static final int STATUS_CANCELED = 490;
    public static final int STATUS_UNKNOWN_ERROR = 491;
    public static final int STATUS_FILE_ERROR = 492;
    public static final int STATUS_UNHANDLED_REDIRECT = 493;
    public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
    public static final int STATUS_HTTP_DATA_ERROR = 495;
    public static final int STATUS_TOO_MANY_REDIRECTS = 497;
    public static final int STATUS_INSUFFICIENT_SPACE_ERROR = 498;
    /**
     * 489 lies in the error range, so a download that can't resume counts as failed and completed.
     */
    public static final int STATUS_CANNOT_RESUME = 489;

    /**
     * The waiting codes 190 to 196 all fall in this 100 to 199 range.
     */
    public static boolean isStatusInformational(int status) {
        return status >= 100 && status < 200;
    }

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    /**
     * True for both success and failure, and false for the waiting codes and anything outside
     * 200-299 and 400-599. A canceled transfer (490) is therefore completed but not successful.
     */
    public static boolean isStatusCompleted(int status) {
        return isStatusSuccess(status) || isStatusError(status);
    }
}
