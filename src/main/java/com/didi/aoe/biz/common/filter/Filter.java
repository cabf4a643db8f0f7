package com.didi.aoe.biz.common.filter;

/**
 * 过滤器
 */
public interface Filter<T> {
    /**
     * @param input 待过滤的输入
     * @return 是否需要过滤掉
     */
    boolean filter(T input);
}
