package com.didi.tr.validator;

import java.util.List;
import java.util.Map;

/**
 * Replaces the built-in parameter checks in HttpValidator when one is registered.
 */
public interface ParamValueValidator {
    /**
     * post方式时,参数的验证方法
     * @param url 请求链接
     * @param parameterMap 请求参数列表
     */
    public List<ValidateData> checkPostParameter(final String url, Map<String, Object> parameterMap);

    /**
     * get方式时,参数的验证方法
     * @param url 请求链接
     * @param parameterMap 请求参数列表
     */
    public List<ValidateData> checkGetParameter(final String url, Map<String, Object> parameterMap);
}
