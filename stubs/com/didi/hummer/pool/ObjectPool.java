// Replacement for Hummer's object pool: the native objects of one page context under the ids that
// its script objects carry.
package com.didi.hummer.pool;

import java.util.HashMap;
import java.util.Map;

public class ObjectPool {

    private final Map<Long, Object> objects = new HashMap<>();

    public synchronized void put(long id, Object object) {
        objects.put(id, object);
    }

    public synchronized Object get(long id) {
        return objects.get(id);
    }

    public synchronized Object remove(long id) {
        return objects.remove(id);
    }

    public synchronized void clear() {
        objects.clear();
    }
}
