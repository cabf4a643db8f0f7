package com.didi.onehybrid.api.core;

/**
 * The type of a chrome client that a function-item chain is attached to.
 */
public interface WebChromeClientApi {
}
