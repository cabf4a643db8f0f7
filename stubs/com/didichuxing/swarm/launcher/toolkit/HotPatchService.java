// Stand-in for the hot patch module's service under its toolkit name (its package came without
// files): the version of the applied patch. This build applies no patches, so no bundle registers
// one and callers find none.
package com.didichuxing.swarm.launcher.toolkit;

public interface HotPatchService {
    long getVersion();
}
