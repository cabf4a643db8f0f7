/*
 * Decides after each attempt whether BamaiHttpClient should try again, sleeping the calling thread
 * before answering yes. A retry is allowed only while fewer than retryCount retries have run, and
 * only for an EXCEPTION_CODE response caused by an IOException or for a RESPONSE_ERROR_CODE reply.
 * The wait doubles with each retry, is capped at one minute and gets up to a second of random
 * jitter.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

import com.didi.sdk.logging.file.BamaiLog;

import java.io.IOException;

public class DefaultHttpRequestRetryHandler extends HttpRequestRetryHandler {
    /** Default retry count */
    private static final int DEFAULT_RETRY_COUNT = 3;

    /** Default delay interval between retry */
    private static final long DEFAULT_DELAY = 2000;

    private static final int MAX_BACKOFF = 60 * 1000;

    private final int retryCount;

    public DefaultHttpRequestRetryHandler(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * default construct
     */
    public DefaultHttpRequestRetryHandler() {
        this(DEFAULT_RETRY_COUNT);
    }

    /**
     * An EXCEPTION_CODE response holding a non-IO exception, such as a JSON parse error, also
     * fails the check below and is not retried.
     */
    @Override
    public boolean onRetry(BamaiResponse response, int executionCount) {
        if (null == response) {
            throw new IllegalArgumentException("response must not be null");
        }
        if (executionCount >= retryCount) {
            // Do not retry if over max retry count
            return false;
        }

        if (response.getStatusCode() == BamaiResponse.EXCEPTION_CODE) {
            Exception exception = response.getException();

            if (exception == null) {
                return false;
            }

            if (exception instanceof IOException) {
                //exponential backoff with jitter; max interval 1m
                backOff(countBackoff(executionCount));

                return true;
            }
        }

        if (response.getStatusCode() == BamaiResponse.RESPONSE_ERROR_CODE) {
            //响应失败,需要重试
            //exponential backoff with jitter; max interval 1m
            backOff(countBackoff(executionCount));

            return true;
        }

        return false;
    }

    /**
     * exponential backoff with jitter
     *
     * @param currentRetry currentRetry
     * @return count back off
     */
    private long countBackoff(int currentRetry) {
        int randomBackOffMillis = (int) (Math.random() * 1000);
        // For example, retry 0 waits 1000 ms plus jitter, retry 2 waits 4000 ms, and retry 6
        // computes 64000 ms and is capped at 60000 ms.
        long exponentialBackOffMillis = Math.min((long) Math.pow(2, (long) currentRetry) * 1000, MAX_BACKOFF);
        long backoff = randomBackOffMillis + exponentialBackOffMillis;

        BamaiLog.d("backoff retry after " + backoff);

        return backoff;
    }

    private void backOff(long backoff) {
        try {
            // An interrupt ends the wait early, and onRetry still returns true.
            Thread.sleep(backoff);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
