/*
 * Registers a LaunchUpTask whose execute method has an empty body, so running it at startup
 * changes nothing.
 */
package com.quavinex.blackhorse.biz.tasks.launchup;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.biz.tasks.LaunchUpTask;

@ServiceProvider(LaunchUpTask.class)
public class HttpInitTask implements LaunchUpTask {
    @Override
    public void execute(Context context) {
    }
}
