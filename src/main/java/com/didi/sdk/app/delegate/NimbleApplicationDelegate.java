/*
 * Application delegate that starts the routing library, loads native libraries and, when an
 * EnvModule service exists, launches the Swarm framework with itself as the framework listener.
 * When Swarm reports STARTED, it loads each ModuleInitializer service's module by name in
 * descending priority, wrapped in the optional ContextListener's onEnter and onExit. The
 * Application is kept in a static field because the framework callback reads it through
 * getApplication instead of receiving it as an argument. Each start-up step is bracketed by
 * TraceRecorder begin and end calls under the session id.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.os.AsyncTask;

import com.didi.commoninterfacelib.ServiceRegistry;
import com.didi.drouter.api.DRouter;
import com.didi.sdk.app.swarm.Activator;
import com.didi.sdk.config.EnvHolder;
import com.didi.sdk.config.EnvNameProvider;
import com.didi.sdk.info.AppInfo2;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.module.ModuleInitializer;
import com.didi.sdk.module.ModuleLoader;
import com.didi.sdk.module.ServiceManager;
import com.didi.sdk.module2.EnvModule;
import com.didi.sdk.util.ProcessUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TraceRecorder;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;

public class NimbleApplicationDelegate extends ApplicationDelegate implements FrameworkListener {
    /**
     * Set at the start of onCreate and null until then; frameworkEvent reads it.
     */
    private static Application application;
    /**
     * initNativeLibs loads these in array order through ReLinker.
     */
    private static final String[] nativeLibs = {"conceal", "didiwsg", "signkey"};
    private Logger logger = LoggerFactory.getLogger("NimbleApplicationDelegate");

    public static Application getApplication(){
        return application;
    }

    @Override
    public void onCreate(Application application) {
        NimbleApplicationDelegate.application = application;
        logger.debug("NimbleApplicationDelegate onCreate");
        AsyncTask.class.toString();
        String sid = ProcessUtil.getSessionId();
        // Each begin has a matching end with the same session id and labels.
        TraceRecorder.getInstance().begin(sid,"NimbleApplicationDelegate", "DRouter");
        //init drouter
        DRouter.init(application);
        //init util
        TraceRecorder.getInstance().end(sid,"NimbleApplicationDelegate", "DRouter");
        TraceRecorder.getInstance().begin(sid,"NimbleApplicationDelegate", "initUtils");
        initNativeLibs(application);
        TraceRecorder.getInstance().end(sid,"NimbleApplicationDelegate", "initUtils");
        TraceRecorder.getInstance().begin(sid,"NimbleApplicationDelegate", "AppFrameDataGenerator");
        // A null result means no environment module is registered; Swarm is then not launched
        // here, and this delegate never triggers the incubator loading.
        final EnvModule envModule = ServiceManager.getService(EnvModule.class);
        TraceRecorder.getInstance().end(sid,"NimbleApplicationDelegate", "AppFrameDataGenerator");
        if (envModule != null) {
            logger.info("init app AppFrameDataGenerator");
            // The provider asks envModule on each request, so the names follow the module's
            // current answer.
            EnvHolder.getInstance().setConfig(new EnvNameProvider() {
                @Override
                public String[] getNames() {
                    return envModule.getNames();
                }
            });
            //init swarm framework
            TraceRecorder.getInstance().begin(sid,"NimbleApplicationDelegate", "SwarmLauncher");
            // Passing this makes frameworkEvent the listener; the STARTED event drives
            // initIncubators.
            SwarmLauncher.getInstance()
                    .launch(application, new Activator(), Activator.LAUNCH_CONFIG, this);
            TraceRecorder.getInstance().end(sid,"NimbleApplicationDelegate", "SwarmLauncher");
        } else {
            logger.error("init app frame fail,must extends AppFrameDataGenerator class and return value");
        }
    }

    /**
     * Reads the ServiceInfo annotation of each ModuleInitializer service, sorts them by descending
     * priority, and loads each module by annotation name. Example: priorities 1, 5 and 3 load in
     * the order 5, 3, 1; Collections.sort is stable, so equal priorities keep iterator order.
     */
    private void initIncubators(Application application) {
        List<ServiceInfo> listIncubatorProvider = new ArrayList<>();
        Iterator iterator = ServiceRegistry.getInstance().getServiceIterator(ModuleInitializer.class);
        while (iterator.hasNext()) {
            ModuleInitializer incubatorProvider = (ModuleInitializer) iterator.next();
            // Only the annotation is kept; the initializer instance itself is dropped, and the
            // module is looked up later by name.
            listIncubatorProvider.add((ServiceInfo) incubatorProvider.getClass().getAnnotation(ServiceInfo.class));
        }
        Collections.sort(listIncubatorProvider, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareServices((ServiceInfo)o1, (ServiceInfo) o2);
            }

            public int compareServices(ServiceInfo s1, ServiceInfo s2) {
                // Higher priority sorts first, which gives the descending order.
                if (s1.priority() > s2.priority()) {
                    return -1;
                } else if (s1.priority() < s2.priority()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        logger.debug("listIncubatorProvider size:" + listIncubatorProvider.size());
        for (ServiceInfo phase : listIncubatorProvider) {
            logger.debug("init incubator=" + phase.name() + "  priority:" + phase.priority());
            ModuleLoader.create().loadModule(phase.name(), application);
        }
    }

    /**
     * The libraries load before AppInfo2 and SystemUtil receive the application context.
     */
    private void initNativeLibs(Application application) {
        ReLinkerInstance relinker = ReLinker.log(new ReLinker.Logger() {
            @Override
            public void log(String s) {
                // Forwards ReLinker's diagnostic messages to this class's debug log.
                logger.debug("relinker: " + s);
            }
        });

        for (String lib : nativeLibs) {
            relinker.a().loadLibrary(application, lib);
        }
        //util
        AppInfo2.setAppContext(application);
        SystemUtil.init(application);
    }

    @Override
    public void frameworkEvent(FrameworkEvent event) {
        switch (event.getType()) {
            case FrameworkEvent.STARTED: {
                logger.debug("Swarm framework started");
                // A null from get() skips both the enter and the exit call.
                ContextListener listener = ServiceLoader.load(ContextListener.class).get();
                if(listener != null){
                    listener.onEnter(NimbleApplicationDelegate.getApplication());
                }
                // Runs synchronously between onEnter and onExit, on the thread that delivers the
                // event.
                initIncubators(NimbleApplicationDelegate.getApplication());
                if(listener != null){
                    listener.onExit(NimbleApplicationDelegate.getApplication());
                }
                break;
            }
            // Errors are only logged; no modules are loaded.
            case FrameworkEvent.ERROR:
                logger.debug("Swarm framework error");
                break;
        }
    }
}
