package com.didi.sdk.fastframe.base;

/**
 * Model标记接口
 *
 * 需要使用rpcService，请使用ServiceModel以及子类
 *
 */
public interface ModelMarker {

}
