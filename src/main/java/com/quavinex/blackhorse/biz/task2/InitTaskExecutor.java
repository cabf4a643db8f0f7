/*
 * Loads every SPI implementation of the given InitTask type and runs each one's init in loader
 * order, logging each task's simple class name first.
 */
package com.quavinex.blackhorse.biz.task2;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.quavinex.blackhorse.utils.log.Logger;

public class InitTaskExecutor {

    public final <T extends InitTask> void runTasks(Context context, Class<T> taskClass) {
        ServiceLoader<T> taskServices = ServiceLoader.load(taskClass);
        if (taskServices == null) {
            return;
        }
        for (T t : taskServices) {
            Logger.info("LaunchTaskExecutor", "execute task : " + t.getClass().getSimpleName());
            // An exception from one task propagates and stops the tasks after it.
            runTask(context, t);
        }
    }

    public <T extends InitTask> void runTask(Context context, T task) {
        task.init(context);
    }
}
