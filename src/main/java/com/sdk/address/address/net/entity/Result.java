/*
 * Defines the result status code that stands for success, zero.
 */
package com.sdk.address.address.net.entity;

public class Result {

    public static final int OK = 0;
}
