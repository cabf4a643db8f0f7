/*
 * Startup task registered as a LaunchUpTask that fetches ExperimentService and initialises it. A
 * NullPointerException thrown during that call is caught and sent as an analytics event rather
 * than being rethrown.
 */
package com.quavinex.blackhorse.biz.tasks.launchup;

import android.content.Context;
import android.util.Log;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.tasks.LaunchUpTask;

@ServiceProvider(LaunchUpTask.class)
public class ExperimentInitTask implements LaunchUpTask {
    @Override
    public void execute(Context context) {
        ExperimentService exService = ServiceManager.getInstance()
                .getService(context, ExperimentService.class);
        // A null service returned by getService also ends up here, because calling init on null
        // throws the same exception.
        try {
            exService.init();
        } catch (NullPointerException e) {
            // report the init failure instead of crashing
            String errStack = Log.getStackTraceString(e);
            // The full stack trace text goes under the key error in the bicy_p_init_task event,
            // which is sent with the same context.
            AnalysisUtil.Builder("bicy_p_init_task").addParams("error", errStack).send(context);
        }
    }

}
