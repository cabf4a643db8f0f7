/*
 * Holds a product access key string and product ID 363.
 */
package com.quavinex.blackhorse.biz.constant;

public class BHConstant {

    public static final String PRODUCT_ACCKEY = "PLACEHOLDER_PRODUCT_ACCKEY";
    public static final int PRODUCT_ID = 363;
}
