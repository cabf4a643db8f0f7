/*
 * Shared string constants: a product id and a key name.
 */
package com.quavinex.blackhorse.data.common;

public class Constant {

    public static final String PRODUCT_ID_SAFETY =
            "safety";

    public static final String KEY_TIME_DIFF = "key_time_diff";
}
