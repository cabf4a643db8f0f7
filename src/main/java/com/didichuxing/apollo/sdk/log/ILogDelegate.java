package com.didichuxing.apollo.sdk.log;

/**
 * Takes the client's log: what each refresh asked for, and the errors.
 */
public interface ILogDelegate {
    void saveLog(ApolloLog apolloLog);

    void saveErrorLog(ApolloErrorLog apolloErrorLog);
}
