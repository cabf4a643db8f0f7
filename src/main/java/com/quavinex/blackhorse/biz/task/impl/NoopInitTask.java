/*
 * An AppInitTask whose init returns at once without touching the context.
 */
package com.quavinex.blackhorse.biz.task.impl;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.biz.task2.AppInitTask;

@ServiceInfo
public class NoopInitTask implements AppInitTask {

    @Override
    public void init(Context context) {
        // do nothing..
    }
}
