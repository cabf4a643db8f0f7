package com.didi.sdk.logging.file.catchlog.BamaiHttp;

/**
 * http request retry
 */
public abstract class HttpRequestRetryHandler {
    /**
     * retry request
     *
     * @param httpResponse http request response
     * @param executionCount current count of request
     * @return whether retry request
     */
     boolean retryRequest(BamaiResponse httpResponse, int executionCount){
        // Package-private, so only classes in this package can drive or implement retries.
        boolean retry = onRetry(httpResponse, executionCount);
        return retry;
    }

    /**
     * childs complete the method to decide whether need retry http request
     *
     * @param response current response
     * @param executionCount current count of request
     * @return whether retry request
     */
    abstract boolean onRetry(BamaiResponse response, int executionCount);
}
