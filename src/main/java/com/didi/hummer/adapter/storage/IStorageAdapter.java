package com.didi.hummer.adapter.storage;

import java.util.List;
import java.util.Map;

/**
 * 数据缓存适配器
 */
public interface IStorageAdapter {

    /**
     * 向缓存中存入数据
     *
     * @param key key
     * @param value value
     */
    void set(String key, Object value);

    /**
     * 从缓存中取出数据
     *
     * @param key key
     * @return value
     */
    Object get(String key);

    /**
     * 判断缓存中是否存在指定Key
     * @param key key
     * @return true: 存在; false: 不存在
     */
    boolean exist(String key);

    /**
     * 从缓存中删除数据
     *
     * @param key key
     */
    void remove(String key);

    /**
     * 清空缓存中所有数据
     */
    void removeAll();

    /**
     * 获取缓存中所有数据
     * @return 包含所有数据的Map集合
     */
    Map<String, Object> getAll();

    /**
     * 获取缓存中所有数据的key
     * @return 包含所有数据key的List集合
     */
    List<String> allKeys();

    /**
     * 设置缓存的Namespace，用户设置独立的离散存储空间，如果设置为空则使用默认空间存储
     * @param namespace 独立存储空间
     */
    void setNamespace(String namespace);
}
