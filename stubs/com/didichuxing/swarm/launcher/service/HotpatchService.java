// Stand-in for the hot patch module's service (its package came without files): the version of the
// applied patch, as a bundle of the swarm framework registers it. This build applies no patches,
// so no bundle registers one and callers find none.
package com.didichuxing.swarm.launcher.service;

public interface HotpatchService {
    long getVersion();
}
