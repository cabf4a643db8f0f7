/*
 * Startup task, registered as a LaunchUpTask through the @ServiceProvider annotation, that looks
 * up AnalysisService from ServiceManager with the given context and calls its init method.
 */
package com.quavinex.blackhorse.biz.tasks.launchup;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.analysis.AnalysisService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.biz.tasks.LaunchUpTask;

@ServiceProvider(LaunchUpTask.class)
public class AnalysisInitTask implements LaunchUpTask {
    @Override
    public void execute(Context context) {
        AnalysisService analysisService = ServiceManager.getInstance()
                .getService(context, AnalysisService.class);
        analysisService.init();
    }
}
