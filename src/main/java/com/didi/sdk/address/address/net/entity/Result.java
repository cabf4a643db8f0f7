/*
 * Holds the errno value that AddressPresenter treats as success.
 */
package com.didi.sdk.address.address.net.entity;

public class Result {
    public final static int OK = 0;
}
