package com.didi.map.flow.callback;

/**
 * Desc: 销毁接口
 */
public interface Cleanable {
    /**
     * Called once when the framework lifecycle ends; after that the presenter drops its reference.
     */
    void dispose();
}
