/*
 * Declares the configuration contract the security library reads: touch capacity, touch and
 * priority switches, a per-value allow check, and string key-value config get and add.
 */
package com.didi.security.wireless;

public interface ISecurityConf {

    String KEY_SENSOR = "sensor";
    String ALLOW = "allow";


    @Deprecated
    boolean isCacheOn();

    /**
     * Cache Capacity size
     */
    @Deprecated
    int cacheCapacity();

    /**
     * timeOut for single config
     */
    @Deprecated
    long cacheExpire();

    int touchCapacity();

    boolean isTouchOn();

    boolean isPriorityOn();

    boolean isAllow(String value);

    String getConfig(String key);

    void addConfig(String key, String value);

}
