/*
 * Wraps a product-line string in a value object whose equality compares only that string; BIKE and
 * EBIKE are built through the same factory as any other value.
 */
package com.didi.openble.common.constant;

import android.text.TextUtils;

/**
 * 产品线标识
 */
public class ProductLine {

    private final static String PRODUCT_LINE_BIKE = "bike";
    private final static String PRODUCT_LINE_EBIKE = "ebike";

    public final static ProductLine BIKE = ProductLine.create(PRODUCT_LINE_BIKE);
    public final static ProductLine EBIKE = ProductLine.create(PRODUCT_LINE_EBIKE);

    private final String mProductLine;

    private ProductLine(String productLine) {
        mProductLine = productLine;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof ProductLine)) {
            return false;
        }

        ProductLine other = (ProductLine) otherObj;
        // TextUtils.equals also treats two null strings as equal, so instances created from null
        // match each other.
        return TextUtils.equals(mProductLine, other.mProductLine);
    }

    /**
     * Each call returns a new object, so create("bike") equals BIKE but is not the same reference;
     * compare with equals.
     */
    public static ProductLine create(String productLine) {
        return new ProductLine(productLine);
    }
}
