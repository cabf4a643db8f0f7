// Replacement for Play Core's split-install manager (Play Core is not served by the registry):
// starts the install of modules and tells the registered listeners of the session's states.
package com.google.android.play.core.splitinstall;

import com.google.android.play.core.tasks.Task;

public interface SplitInstallManager {

    void registerListener(SplitInstallStateUpdatedListener listener);

    void unregisterListener(SplitInstallStateUpdatedListener listener);

    /** The task gives the new session's id. */
    Task<Integer> startInstall(SplitInstallRequest request);
}
