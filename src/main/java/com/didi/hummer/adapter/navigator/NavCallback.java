package com.didi.hummer.adapter.navigator;

import java.util.Map;

/**
 * The result map is the same data that Hummer.render() gets as its result argument.
 */
public interface NavCallback {
    /**
     * 路由回调
     *
     * @param result 回调相关数据，等同于 Hummer.render() 方法的 result 参数数据
     */
    void onResult(Map<String, Object> result);
}
