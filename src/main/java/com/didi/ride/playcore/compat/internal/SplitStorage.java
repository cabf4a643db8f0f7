/*
 * Lays out split files under the app's files folder: stored splits go in
 * splits/<version>/splits/<splitId>.apk, and per-session downloads in
 * splits/<version>/sessions/<sessionId>/. The constructor fixes the app's own version code and
 * prunes other version folders, keeping the current one and the next one below it. Every path
 * getter creates missing folders on the way, so a call has side effects and can throw.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.File;
import java.io.IOException;

public final class SplitStorage {
    private final File rootDir;
    private final long versionCode;

    public SplitStorage(Context context) {
        try {
            // Any failure to create the root or read the app's own package info is rethrown as an
            // unchecked exception, so construction either fully succeeds or fails.
            rootDir = ensureDirectory(new File(context.getFilesDir(), "splits"));
            versionCode = PackageInfoCompat.getLongVersionCode(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0));
            pruneOldVersions();
        } catch (IOException | PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Invalid context");
        }
    }

    /**
     * 得到 session 的路径
     *
     * @param sessionId session 的 ID
     * @return session 的路径
     */
    public File sessionDir(int sessionId) throws IOException {
        File sessionsDir = ensureDirectory(new File(versionDir(versionCode), "sessions"));
        return ensureDirectory(new File(sessionsDir, String.valueOf(sessionId)));
    }

    /**
     * Builds the path without creating the file; ensureApkSuffix turns feature into feature.apk
     * and leaves feature.apk unchanged.
     */
    public File sessionSplitFile(int sessionId, String splitId) throws IOException {
        return new File(sessionDir(sessionId), ensureApkSuffix(splitId));
    }

    public File splitFile(String str) throws IOException {
        return versionSplitFile(versionCode, str);
    }

    /**
     * Uses the caller's version rather than the storage's own; splitFile passes the storage's own
     * version.
     */
    public File versionSplitFile(long versionCode, String splitId) throws IOException {
        return new File(versionSplitsDir(versionCode), ensureApkSuffix(splitId));
    }


    public File currentSplitsDir() throws IOException {
        return versionSplitsDir(versionCode);
    }


    public File versionSplitsDir(long versionCode) throws IOException {
        return ensureDirectory(new File(versionDir(versionCode), "splits"));
    }


    /**
     * Returns the highest version folder below the current version, or the current version when
     * there is none.
     */
    public long previousVersion() {
        File[] files = rootDir.listFiles();
        if (files == null) {
            return versionCode;
        } else {
            // Starts at -1 so any numeric folder below the current version wins. With folders 10,
            // 12 and 15 and a current version of 15, the result is 12; names that are not numbers
            // are skipped.
            long previousVersion = -1;
            for (File file : files) {
                try {
                    long version = Long.parseLong(file.getName());
                    if (version < versionCode && version > previousVersion) {
                        previousVersion = version;
                    }
                } catch (NumberFormatException e) {
                    // skip
                }
            }
            if (previousVersion < 0) {
                return versionCode;
            } else {
                return previousVersion;
            }
        }
    }

    private File versionDir(long versionCode) throws IOException {
        return ensureDirectory(new File(rootDir, String.valueOf(versionCode)));
    }

    private static String ensureApkSuffix(String splitApkName) {
        return splitApkName.endsWith(".apk") ? splitApkName : splitApkName + ".apk";
    }

    /**
     * An existing non-folder at the path throws IllegalArgumentException, while a failed mkdirs
     * throws IOException.
     */
    private static File ensureDirectory(File dir) throws IOException {
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new IllegalArgumentException("File input must be directory when it exists.");
            }
            return dir;
        } else if (!dir.mkdirs()) {
            String path = dir.getAbsolutePath();
            throw new IOException("Unable to create directory: " + (!TextUtils.isEmpty(path) ? path : ""));
        } else {
            return dir;
        }
    }

    /**
     * 清除旧版本的 split
     */
    private void pruneOldVersions() {
        long previousVersion = this.previousVersion();
        // Nothing is deleted when no older version exists. Otherwise every numeric folder other
        // than the current and previous one is deleted, newer ones included; folders 10, 12 and 15
        // with current 15 leave 12 and 15.
        if (previousVersion >= 0 && previousVersion != versionCode) {
            File[] files = rootDir.listFiles();
            if (files == null)
                return;
            for (File file : files) {
                try {
                    long version = Long.parseLong(file.getName());
                    if (version != versionCode && version != previousVersion) {
                        // A folder that fails to delete is skipped silently, and the rest are
                        // still tried.
                        deleteRecursively(file);
                    }
                } catch (IOException | NumberFormatException ignored) {
                }
            }
        }
    }

    /**
     * Deletes children first because File.delete cannot remove a non-empty folder. A file that is
     * already gone is not an error, but any failed delete throws and stops the walk.
     */
    public static void deleteRecursively(File file) throws IOException {
        if (file.isDirectory()) {
            if (file.listFiles() != null) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File file1 : files) {
                        deleteRecursively(file1);
                    }
                }
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException(String.format("Failed to delete '%s'", file.getAbsolutePath()));
        }
    }
}
