package com.didichuxing.apollo.sdk;

/**
 * What {@link ApolloLooper} drives: a refresh of the toggles.
 */
public interface IApollo {
    void checkUpdate();
}
