/*
 * Plain mutable holder for the updatedAt, label and count values.
 */
package com.didi.ride.biz.data.cache;

public class CacheStamp {
    public long updatedAt;
    public String label;
    public int count;
}
