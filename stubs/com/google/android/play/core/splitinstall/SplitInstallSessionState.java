// Replacement for Play Core's split-install session state (Play Core is not served by the
// registry): one session's id, status, error, progress and the modules and languages it installs.
package com.google.android.play.core.splitinstall;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SplitInstallSessionState {

    public abstract int sessionId();

    /**
     * One of SplitInstallSessionStatus: 1 pending ... 5 installed, 6 failed, 7 canceled, 8 requires
     * user confirmation.
     */
    public abstract int status();

    public abstract int errorCode();

    public abstract long bytesDownloaded();

    public abstract long totalBytesToDownload();

    public abstract List<String> moduleNames();

    public abstract List<String> languages();

    /**
     * The intent that asks the user to confirm the install (status 8); null for a session that
     * needs no confirmation.
     */
    public abstract PendingIntent resolutionIntent();

    /**
     * Whether the session is over: installed, failed or canceled.
     */
    public boolean hasTerminalStatus() {
        int status = status();
        return status == 5 || status == 6 || status == 7;
    }

    public static SplitInstallSessionState create(int sessionId, int status, int errorCode,
            long bytesDownloaded, long totalBytesToDownload, List<String> moduleNames,
            List<String> languages) {
        return create(sessionId, status, errorCode, bytesDownloaded, totalBytesToDownload,
                moduleNames, languages, null);
    }

    /** A session that waits for the user's confirmation through resolutionIntent. */
    public static SplitInstallSessionState create(int sessionId, int status, int errorCode,
            long bytesDownloaded, long totalBytesToDownload, List<String> moduleNames,
            List<String> languages, PendingIntent resolutionIntent) {
        return new Values(sessionId, status, errorCode, bytesDownloaded, totalBytesToDownload,
                moduleNames, languages, resolutionIntent);
    }

    @Override
    public String toString() {
        return "SplitInstallSessionState{sessionId=" + sessionId() + ", status=" + status()
                + ", errorCode=" + errorCode() + ", bytesDownloaded=" + bytesDownloaded()
                + ", totalBytesToDownload=" + totalBytesToDownload() + ", moduleNames="
                + moduleNames() + ", languages=" + languages() + "}";
    }

    private static final class Values extends SplitInstallSessionState {
        private final int sessionId;
        private final int status;
        private final int errorCode;
        private final long bytesDownloaded;
        private final long totalBytesToDownload;
        private final List<String> moduleNames;
        private final List<String> languages;
        private final PendingIntent resolutionIntent;

        Values(int sessionId, int status, int errorCode, long bytesDownloaded,
                long totalBytesToDownload, List<String> moduleNames, List<String> languages,
                PendingIntent resolutionIntent) {
            this.sessionId = sessionId;
            this.status = status;
            this.errorCode = errorCode;
            this.bytesDownloaded = bytesDownloaded;
            this.totalBytesToDownload = totalBytesToDownload;
            this.moduleNames = moduleNames == null ? Collections.<String>emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(moduleNames));
            this.languages = languages == null ? Collections.<String>emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(languages));
            this.resolutionIntent = resolutionIntent;
        }

        @Override
        public int sessionId() {
            return sessionId;
        }

        @Override
        public int status() {
            return status;
        }

        @Override
        public int errorCode() {
            return errorCode;
        }

        @Override
        public long bytesDownloaded() {
            return bytesDownloaded;
        }

        @Override
        public long totalBytesToDownload() {
            return totalBytesToDownload;
        }

        @Override
        public List<String> moduleNames() {
            return moduleNames;
        }

        @Override
        public List<String> languages() {
            return languages;
        }

        @Override
        public PendingIntent resolutionIntent() {
            return resolutionIntent;
        }
    }
}
