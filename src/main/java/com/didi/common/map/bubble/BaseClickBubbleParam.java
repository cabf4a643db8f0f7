/*
 * Abstract base whose subclasses all inherit a public long eventId field.
 */
package com.didi.common.map.bubble;

/**
 * 基础点击气泡参数
 */
public abstract class BaseClickBubbleParam {
    public BaseClickBubbleParam() {

    }

    // 事件id
    public long eventId;
}
