package com.didi.sdk.logging.file.catchlog.request;

/**
 * Subclasses decide retries; HttpExecutor calls canRetry, which passes straight to shouldRetry.
 */
public abstract class RetryPolicy {

    /**
     * Determines whether the {@link HttpExecutor} should retry this result.
     *
     * @param result  The most recent {@link HttpResponse} from running the request
     * @param attempts The number of attempts which have already been made
     * @return the policy should perform another request attempt?
     */
    abstract boolean shouldRetry(HttpResponse result, int attempts);

    boolean canRetry(HttpResponse result, int attempts) {
        return shouldRetry(result, attempts);
    }
}
