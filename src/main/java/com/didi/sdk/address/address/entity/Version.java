/*
 * Holds one interface version string as a compile-time constant.
 */
package com.didi.sdk.address.address.entity;

public class Version {
    public final static String IF_VERSION = "2.0.1";
}
