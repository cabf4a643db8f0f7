package com.quavinex.blackhorse.biz.init.task;

import com.quavinex.blackhorse.biz.task.impl.BicycleInitTask;

/**
 * Start task that sets up the remote configuration: the storage service's save, as
 * BicycleInitTask runs it.
 */
public class ConfigInitTask extends BicycleInitTask {
}
