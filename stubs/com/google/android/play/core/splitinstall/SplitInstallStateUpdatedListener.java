// Replacement for Play Core's split-install listener (Play Core is not served by the registry):
// told of each new state of a split-install session.
package com.google.android.play.core.splitinstall;

import com.google.android.play.core.listener.StateUpdatedListener;

public interface SplitInstallStateUpdatedListener extends StateUpdatedListener<SplitInstallSessionState> {
}
