package com.weltetor.webkit;

/**
 * 基于回调的单参数值接口
 *
 * @param <T> 返回值类型
 */
public interface ValueCallback<T> {
    /**
     * 返回回调结果。
     */
    void onReceiveValue(T value);
}
