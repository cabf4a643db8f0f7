package com.valrelin.service;

import java.util.Map;

/**
 * Key-value storage that the pages use.
 */
public interface IMFEStoreService {
    boolean exist(String key);

    void setData(String key, Map<String, Object> value);

    String getData(String key);

    void remove(String key);
}
