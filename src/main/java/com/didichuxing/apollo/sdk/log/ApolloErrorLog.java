package com.didichuxing.apollo.sdk.log;

/**
 * An error of the client: where it happened and what it was.
 */
public class ApolloErrorLog {
    private final String mLogKey;
    private final String mErrorMsg;

    public ApolloErrorLog(String logKey, String errorMsg) {
        mLogKey = logKey;
        mErrorMsg = errorMsg;
    }

    public String getLogKey() {
        return mLogKey;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
