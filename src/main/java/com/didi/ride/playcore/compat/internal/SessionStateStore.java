/*
 * Contract for keeping split-install session states: creating sessions, updating and reading them,
 * checking for active or overlapping sessions, and broadcasting a session state to a target
 * package.
 */
package com.didi.ride.playcore.compat.internal;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import java.util.List;

public interface SessionStateStore {

    boolean updateSessionState(int sessionId, int status, int errorCode, long downloadedBytes, long totalBytes);

    boolean hasCompatSession(List<String> moduleNames, List<String> languages);

    void reportSessionState(String targetPackage, SplitInstallSessionState state);

    boolean hasActiveSessions();

    int createSession(List<String> moduleNames, List<String> languages);

    SplitInstallSessionState getSessionState(int sessionId);

    List<SplitInstallSessionState> getSessionStates();
}
