package com.didi.sdk.app.store;

/**
 * 表示一个键值对的存储。
 */
public interface KeyValueStore<K, V> {



}
