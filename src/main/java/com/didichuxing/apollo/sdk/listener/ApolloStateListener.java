package com.didichuxing.apollo.sdk.listener;

import com.didichuxing.apollo.sdk.callback.OnStateChangedListener;

/**
 * Another name of {@link OnStateChangedListener}, as {@link com.didichuxing.apollo.sdk.Apollo#addListener}
 * takes it.
 */
public interface ApolloStateListener extends OnStateChangedListener {
}
