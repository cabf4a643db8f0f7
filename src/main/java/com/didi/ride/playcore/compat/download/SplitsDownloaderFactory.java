/*
 * Creates the downloader for an install session. Each call returns a new SystemSplitsDownloader
 * built from the given arguments, so callers depend only on the abstract SplitsDownloader type.
 * The declared NameNotFoundException is passed on to the caller.
 */
package com.didi.ride.playcore.compat.download;

import android.content.Context;
import android.content.pm.PackageManager;

import com.didi.ride.playcore.compat.internal.SessionStateStore;
import com.didi.ride.playcore.compat.internal.SplitStorage;

import java.util.List;

public final class SplitsDownloaderFactory {
    public static SplitsDownloader create(
            final Context context,
            final String packageName,
            final SplitStorage fileStorage,
            final SessionStateStore sessionManager,
            final int sessionId,
            final List<String> modules,
            final List<String> languages) throws PackageManager.NameNotFoundException {
        return new SystemSplitsDownloader(context, packageName, fileStorage, sessionManager, sessionId, modules, languages);
    }
}
