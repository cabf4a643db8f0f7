// Replacement for the map SDK's access to the remote switches (its package holds no file of the
// tree): it reads them through the app's Apollo client; the cached form keeps the first answer for
// each name for the life of the process.
package com.dmap.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.concurrent.ConcurrentHashMap;

public class ApolloDelegate {

    private final ConcurrentHashMap<String, IToggle> mCache = new ConcurrentHashMap<>();

    public IToggle getToggle(String name) {
        return Apollo.getToggle(name);
    }

    /** The toggle as first read under the name; null when the client gives none. */
    public IToggle getToggleCache(String name) {
        if (name == null) {
            return null;
        }
        IToggle cached = mCache.get(name);
        if (cached == null) {
            cached = Apollo.getToggle(name);
            if (cached != null) {
                IToggle prev = mCache.putIfAbsent(name, cached);
                if (prev != null) {
                    cached = prev;
                }
            }
        }
        return cached;
    }
}
