/*
 * Interface with a single method that returns a token string.
 */
package com.didi.sdk.module;

/**
 * token信息提供者
 */
public interface TokenProvider {

    String getToken();
}
