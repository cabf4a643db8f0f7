package com.didi.map.flow.component;

/**
 * A map module that takes data of type T through update and gives up its resources through
 * release.
 */
public interface Component2<T> {

    /**
     * 更新模块数据
     *
     * @param data 数据
     */
    void update(T data);

    /**
     * 释放资源
     */
    void release();
}
