package com.didi.onehybrid.api.core;

/**
 * The type of a web view client that a function-item chain is attached to.
 */
public interface WebViewClientApi {
}
