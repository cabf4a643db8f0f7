/*
 * Holds one global, mutable source tag that starts as an empty string.
 */
package com.didi.cons.config;

public class ConfigHolder {

    public static String sourceTag = "";

}
