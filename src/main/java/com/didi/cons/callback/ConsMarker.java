package com.didi.cons.callback;

/**
 * 标记接口，不需要回调方法
 */
public interface ConsMarker {
}
