/*
 * Supplies a token string on demand, taking no arguments.
 */
package com.didi.ph.foundation.provider;

public interface TokenProvider {

    String getToken();
}
