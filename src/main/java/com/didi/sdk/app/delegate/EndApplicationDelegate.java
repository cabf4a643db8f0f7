/*
 * Application delegate that runs the registered application delegates through
 * ApplicationDelegateManager, tracing that pass, and afterwards loads ApplicationBinder incubators
 * when the stored apollo flag is set.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;

import com.didi.sdk.app.application.ApplicationBinder;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ProcessUtil;
import com.didi.sdk.util.TraceRecorder;

public class EndApplicationDelegate extends ApplicationDelegate {
    private Logger logger = LoggerFactory.getLogger("NLogger");

    @Override
    public void onCreate(Application application) {
        logger.debug("EndApplicationDelegate onCreate");
        String sid = ProcessUtil.getSessionId();
        TraceRecorder.getInstance().begin(sid,"EndApplicationDelegate", "ApplicationDelegateManager");
        ApplicationDelegateManager applicationDelegateManager = ApplicationDelegateManager.getInstance(application);
        applicationDelegateManager.notifyOnCreate();
        TraceRecorder.getInstance().end(sid,"EndApplicationDelegate", "ApplicationDelegateManager");

        // Constructing the manager above already initialized the config, so this call returns at
        // once.
        AppBootConfig.getInstance().init(application);
        if (AppBootConfig.getInstance().isApolloHit()) {
            AppBootConfig.getInstance().loadIncubators(ApplicationBinder.class);
        }
    }

}
