/*
 * Declares put of a map by key, contains, a get that returns a String, and remove.
 */
package com.valrelin.service;

import java.util.Map;

public interface LocalCache {
    void put(String paramString, Map<String, Object> paramMap);

    boolean contains(String paramString);

    String get(String paramString);

    void remove(String paramString);
}
