/*
 * Finds every implementation of a Task subtype through the SPI ServiceLoader and runs each one in
 * iteration order, logging its class name first.
 */
package com.quavinex.blackhorse.biz.tasks;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.quavinex.blackhorse.utils.log.LogHelper;

/**
 * 用于执行初始化任务，此类保证初始化的顺序
 */
public class TaskExecutor {

    private static final String TAG = "LaunchTaskExecutor";

    public final <T extends Task> void execute(final Context context, Class<T> taskClazz) {
        ServiceLoader<T> serviceLoader = ServiceLoader.load(taskClazz);
        // A null loader means nothing runs.
        if (serviceLoader == null) {
            return;
        }
        for (T task : serviceLoader) {
            LogHelper.d(TAG, "execute task : " + task.getClass().getSimpleName());
            executeSingleTask(context, task);
        }
    }

    /**
     * Runs on the calling thread; an exception escapes the loop in execute, so later tasks are not
     * run.
     */
    public <T extends Task> void executeSingleTask(Context context, T task) {
        task.execute(context);
    }
}
