/*
 * Keeps one item per order id in a ConcurrentHashMap; putting an existing id replaces its item,
 * and an unknown id yields null.
 */
package com.didi.ride.biz.order;

import java.util.concurrent.ConcurrentHashMap;

public class RideOrderContainer<T> {
    private ConcurrentHashMap<Long, T> items = new ConcurrentHashMap<>();

    public void putItem(Long orderId, T t) {
        items.put(orderId, t);
    }

    public T getItem(Long orderId) {
        T t = items.get(orderId);
        return t;
    }

    public void clearItems() {
        items.clear();
    }
}
