/*
 * Runs common setup at most once per process through a lazily created single instance. init queues
 * a task on ThreadUtils that checks a volatile flag, sets it and then calls CommonManager.init
 * with the context.
 */
package com.didi.mapbizinterface.init;

import android.content.Context;

import com.didi.mapbizinterface.util.ThreadUtils;

public class MapInitializer {
    private volatile boolean initialized = false;

    private static class SingletonHolder {
        static MapInitializer instance = new MapInitializer();
    }

    private MapInitializer() {

    }

    public static MapInitializer getInstance() {
        return SingletonHolder.instance;
    }

    public void init(final Context context) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task, so an init arriving after the first task has run does
                // nothing; a null context leaves the flag false so a later call can still
                // initialize.
                if (context != null && !initialized) {
                    initialized = true;
                    com.didi.mapbizinterface.common.CommonManager.getInstance().init(context);
                }
            }
        });
    }
}
