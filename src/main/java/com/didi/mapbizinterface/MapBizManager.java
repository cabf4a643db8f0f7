/*
 * Holds a single MapBizManager in a nested holder class whose static field is created when
 * getInstance first loads that class. init hands the context to MapInitializer inside a task given
 * to ThreadUtils.
 */
package com.didi.mapbizinterface;

import android.content.Context;

import com.didi.mapbizinterface.init.MapInitializer;
import com.didi.mapbizinterface.util.ThreadUtils;

public class MapBizManager {

    private static class InstanceHolder {
        static MapBizManager instance = new MapBizManager();
    }

    private MapBizManager() {
    }

    public static MapBizManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(final Context context) {
        // init returns at once; the work runs in a Runnable passed to ThreadUtils.execute, and
        // MapInitializer.init queues a second task of its own.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                MapInitializer.getInstance().init(context);
            }
        });
    }
}
