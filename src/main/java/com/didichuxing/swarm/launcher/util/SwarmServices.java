/*
 * Fetches a service from the OSGi framework held by the SwarmLauncher singleton, returning null
 * when the framework, its bundle context or a reference for the requested class is absent.
 */
package com.didichuxing.swarm.launcher.util;

import com.didichuxing.swarm.launcher.SwarmLauncher;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

public final class SwarmServices {

    public static final <T> T lookup(Class<T> serviceClass) {
        Framework framework = SwarmLauncher.getInstance().getFramework();
        if (framework == null) {
            return null;
        }
        BundleContext context = framework.getBundleContext();
        if (context == null) {
            return null;
        }

        // If several services match, only the one reference the context returns is used.
        ServiceReference<T> serviceRef = context.getServiceReference(serviceClass);
        if (serviceRef == null) {
            return null;
        }

        return context.getService(serviceRef);
    }

    private SwarmServices() {
    }
}
