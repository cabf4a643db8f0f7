package com.quavinex.blackhorse.biz.init.task;

import com.quavinex.blackhorse.biz.task.impl.OmegaInitTask;
import com.quavinex.blackhorse.biz.task2.AppInitTask;

/**
 * Start task that sets up analytics, as OmegaInitTask does, run among the app's start tasks.
 */
public class AnalyticsInitTask extends OmegaInitTask implements AppInitTask {
}
