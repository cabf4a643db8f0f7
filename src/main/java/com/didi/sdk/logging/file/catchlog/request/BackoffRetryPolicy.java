package com.didi.sdk.logging.file.catchlog.request;

import com.didi.sdk.logging.file.FileLogger;

import java.io.IOException;

/**
 * Retries IOException failures and CODE_FAIL results, sleeping with capped exponential backoff
 * before each retry.
 */
public class BackoffRetryPolicy extends RetryPolicy {

    /**
     * The maximum number of attempts.
     */
    private final int maxRetries;

    /**
     * @param maxRetries The maximum number of retries that should be done.
     */
    public BackoffRetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Defaults to 3 retries, so at most 4 requests in total.
     */
    public BackoffRetryPolicy() {
        this(3);
    }

    @Override
    public boolean shouldRetry(HttpResponse result, int attempts) {
        // A null response is rejected outright instead of being treated as "no retry".
        if (result == null) {
            throw new IllegalArgumentException("response must not be null");
        }

        // attempts counts retries already made, so maxRetries 3 allows retries at attempts 0, 1
        // and 2.
        if (attempts >= maxRetries) {
            return false;
        }

        if (result.getCode() == HttpResponse.CODE_EXCEPTION) {
            //catch exception while executing query
            Exception exception = result.getException();
            if (exception == null) {
                return false;
            } else {
                //interrupted by timeoutException or IOException, backoff and retry
                if (exception instanceof IOException) {
                    // Sleeping happens here on the calling thread, so execute blocks for the whole
                    // backoff.
                    sleepFor(computeDelay(attempts));
                    return true;
                }
            }
        }

        if (result.getCode() == HttpResponse.CODE_FAIL) {
            sleepFor(computeDelay(attempts));
            return true;
        }

        return false;
    }

    /**
     * Compute the next retry delay with:
     * implement a retry and {@code EXPONENTIAL BACKOFF} strategy
     *
     * @param count retry number,start from 0
     */
    private long computeDelay(int count) {
        //add the jitter to the algorithm (0~999)
        final int jitter = (int) (Math.random() * 1000);
        // Delay is 2^count seconds capped at 60 s, then 0-999 ms jitter: count 0 gives 1000-1999
        // ms, count 2 gives 4000-4999 ms, count 6 and above gives 60000-60999 ms.
        final long cappedBackOff = Math.min((long) Math.pow(2, count) * 1000, 60000);

        long time = cappedBackOff + jitter;
        FileLogger.info("backoff retry after " + time);
        return time;
    }

    /**
     * Sleeps for the requested amount of time in ms.
     *
     * @param sleepTime Time to sleep in ms.
     */
    private void sleepFor(long sleepTime) {
        // An interrupt ends the sleep early, and the retry then goes ahead anyway.
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
