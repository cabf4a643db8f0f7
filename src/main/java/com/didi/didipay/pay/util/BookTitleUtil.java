/*
 * Wraps titles in Chinese book-title marks and copies string maps into object-valued maps.
 */
package com.didi.didipay.pay.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 书名号及Map转换工具类
 */
public class BookTitleUtil {

    public static String wrapBookTitle(String title) {
        // Each mark is added only if missing, e.g. "abc" and "《abc" both become "《abc》"; a null
        // title throws NullPointerException.
        if (!title.startsWith("《")) {
            title = "《" + title;
        }
        if (!title.endsWith("》")) {
            title = title + "》";
        }
        return title;
    }

    public static Map<String, Object> copyToHashMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        // A shallow copy; null in gives null out.
        return new HashMap<>(map);
    }
}
