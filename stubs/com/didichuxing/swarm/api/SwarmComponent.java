// Replacement for the swarm framework's component type (its package came without files): a
// component that puts its services into the swarm framework when the framework starts.
package com.didichuxing.swarm.api;

import org.osgi.framework.BundleContext;

public interface SwarmComponent {

    /** Registers the component's services with the framework's context. */
    void onStart(BundleContext context);
}
