package com.didichuxing.swarm.launcher;

import android.app.Application;
import android.util.Log;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Starts the app's module framework once: the OSGi framework that the class path provides (found
 * through {@link FrameworkFactory}), with its storage under the app's files. The activator starts
 * with the framework's bundle context and the listener hears the framework's events. Without a
 * framework on the class path nothing is started and {@link #getFramework()} stays null.
 */
public final class SwarmLauncher {
    private static final String TAG = "SwarmLauncher";
    private static final SwarmLauncher INSTANCE = new SwarmLauncher();

    private volatile Framework mFramework;

    private SwarmLauncher() {
    }

    public static SwarmLauncher getInstance() {
        return INSTANCE;
    }

    /** The running framework; null before launch or when none could be started. */
    public Framework getFramework() {
        return mFramework;
    }

    public synchronized void launch(Application application, BundleActivator activator, Map<String, String> config,
                                    FrameworkListener listener) {
        if (mFramework != null) {
            return;
        }
        Iterator<FrameworkFactory> factories = ServiceLoader.load(FrameworkFactory.class).iterator();
        if (!factories.hasNext()) {
            Log.w(TAG, "no OSGi framework on the class path; modules are not started");
            return;
        }
        Map<String, String> properties = new HashMap<>();
        if (config != null) {
            properties.putAll(config);
        }
        if (!properties.containsKey(Constants.FRAMEWORK_STORAGE)) {
            properties.put(Constants.FRAMEWORK_STORAGE, new File(application.getFilesDir(), "swarm").getPath());
        }
        Framework framework = factories.next().newFramework(properties);
        try {
            framework.init();
            if (listener != null) {
                framework.getBundleContext().addFrameworkListener(listener);
            }
            if (activator != null) {
                activator.start(framework.getBundleContext());
            }
            framework.start();
            mFramework = framework;
        } catch (Exception e) {
            Log.e(TAG, "the framework did not start", e);
            try {
                framework.stop();
            } catch (BundleException ignored) {
            }
        }
    }
}
