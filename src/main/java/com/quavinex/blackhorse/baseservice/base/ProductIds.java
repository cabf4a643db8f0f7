/*
 * Product id strings; RideConst.BizType reuses both as order product types.
 */
package com.quavinex.blackhorse.baseservice.base;

public class ProductIds {

    /**
     * 青桔
     */
    public static final String HTW = "ofo";

    public static final String BH = "ebike";

}
