/*
 * Transforms a parameter value before JsonParamValueValidator parses it as JSON.
 */
package com.didi.tr.validator;

/**
 * 提供给用户预处理数据的接口
 */
public interface PreValidateProcessor {
    public String preValiate(String url, String key, String value);
}
