/*
 * Contract for tracking split-install sessions by integer id. It covers creating sessions,
 * updating their status and progress, looking them up one at a time or all together, matching a
 * request against open sessions, and broadcasting a session's state to a package.
 */
package com.didi.ride.playcore.compat.internal;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import java.util.List;

public interface SplitInstallSessionManager {

    boolean updateState(int sid, int status, int errorCode, long downloaded, long totalBytesToDownload);

    int findRequestSession(List<String> moduleNames, List<String> languages);

    boolean isActiveSessionsLimitExceeded();

    int newSessionState(List<String> moduleNames, List<String> languages);

    SplitInstallSessionState getSessionState(int sessionId);

    List<SplitInstallSessionState> getSessionStates();

    boolean isIncompatibleWithExistingSession(List<String> moduleNames, List<String> languages);

    void reportSessionState(String pkgName, SplitInstallSessionState splitInstallSessionState);
}
