/*
 * Passes each static call to the pool in the concurrent package, so callers here, such as the
 * factory, reach the same map of running mini programs; it keeps no state of its own.
 */
package com.didi.dimina.container.mina;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;

/**
 * {@link com.didi.dimina.container.concurrent.DMMinaPool} under the package some callers name;
 * it hands on to that pool.
 */
public class DMMinaPool {

    private DMMinaPool() {
    }

    public static DMMina createMina(FragmentActivity activity, DMConfig config) {
        return com.didi.dimina.container.concurrent.DMMinaPool.createMina(activity, config);
    }

    /**
     * Null for a null app id, or when no pooled mini program of that id is still running.
     */
    public static DMMina getMina(String appId) {
        return com.didi.dimina.container.concurrent.DMMinaPool.getMina(appId);
    }

    public static DMMina findDMMinaByAppId(String appId) {
        return com.didi.dimina.container.concurrent.DMMinaPool.findDMMinaByAppId(appId);
    }

    public static void destroyMina(int minaIndex, boolean destroy) {
        com.didi.dimina.container.concurrent.DMMinaPool.destroyMina(minaIndex, destroy);
    }
}
