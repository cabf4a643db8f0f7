/*
 * Holds one process-wide product category string, created lazily with double-checked locking, and
 * compares incoming car types against it.
 */
package com.sdk.poibase;

import android.text.TextUtils;

public class ConfirmedProductCategory {
    /**
     * Starts as "default"; callers write this public field directly.
     */
    public               String category  = DEFAULT_CATEGORY;
    public static String DEFAULT_CATEGORY = "default";
    public static String ALL_CATEGORY     = "all";

    private static ConfirmedProductCategory instance = null;

    private ConfirmedProductCategory() {

    }

    public static ConfirmedProductCategory getInstance() {
        if (instance == null) {
            synchronized (ConfirmedProductCategory.class) {
                if (instance == null) {
                    instance = new ConfirmedProductCategory();
                }
            }
        }
        return instance;
    }

    /**
     * An empty cartype and a "default" cartype both match only when category is not "default"; any
     * other cartype must equal category. Example: with category "all", cartype "default" returns
     * true, and cartype "all" also returns true.
     */
    public boolean sameCategory(String cartype) {
        if (TextUtils.isEmpty(cartype)) {
            return !DEFAULT_CATEGORY.equals(category);
        } else {
            if (DEFAULT_CATEGORY.equals(cartype)) {
                return !cartype.equals(category);
            } else {
                return cartype.equals(category);
            }
        }
    }

    @Override
    public String toString() {
        return "ConfirmedProductCategory{" +
                "category=" + category +
                '}';
    }
}
