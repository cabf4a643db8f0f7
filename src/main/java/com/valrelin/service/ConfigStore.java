/*
 * Declares typed lookups by two strings with a fallback value, JSON reads and presence checks.
 */
package com.valrelin.service;

import org.json.JSONObject;

public interface ConfigStore {
    <T> T getValue(String paramString1, String paramString2, T paramT);

    JSONObject getJson(String paramString);

    boolean contains(String paramString);
}
