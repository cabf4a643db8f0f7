/*
 * Manages the on-disk layout under the app's files directory. Installed splits go in
 * splits/<versionCode>/splits, and in-progress downloads go in
 * splits/<versionCode>/sessions/<sessionId>. The constructor creates the root, reads the app's own
 * version code, then prunes every numeric version folder except the current one and the newest
 * older one. Every accessor creates missing directories on demand, so callers get a directory that
 * exists or an exception.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.File;
import java.io.IOException;

public final class SplitsFileSystem {

    private static final String SPLITS_DIR = "splits";
    private static final String SESSIONS_DIR = "sessions";

    private static final String APK_FILE_SUFFIX = ".apk";

    private final long mVersionCode;
    private final File mSplitsDir;

    public SplitsFileSystem(Context context) {
        try {
            mSplitsDir = createDirectory(new File(context.getFilesDir(), SPLITS_DIR));
            mVersionCode = PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
            // This must run after mVersionCode is set, because lastVersionCode compares against
            // it.
            removeOldVersionDirs();
        } catch (IOException | PackageManager.NameNotFoundException e) {
            // Any failure to create the root or read the app's own package info makes the object
            // unusable, so it is rethrown unchecked.
            throw new RuntimeException("Invalid context");
        }
    }

    public File createOrGetSessionDir(int sessionId) throws IOException {
        File sessionsDir = createDirectory(new File(versionDir(mVersionCode), SESSIONS_DIR));
        return createDirectory(new File(sessionsDir, String.valueOf(sessionId)));
    }

    /**
     * An int first argument selects this session overload; pass a long, e.g. 5L, to reach the
     * versioned overload.
     */
    public File splitFile(int sessionId, String id) throws IOException {
        return new File(createOrGetSessionDir(sessionId), makeSplitApkName(id));
    }

    public File splitFile(String id) throws IOException {
        return splitFile(mVersionCode, id);
    }

    public File splitFile(long versionCode, String id) throws IOException {
        return new File(splitsDir(versionCode), makeSplitApkName(id));
    }

    public File splitsDir() throws IOException {
        return splitsDir(mVersionCode);
    }

    public File splitsDir(long versionCode) throws IOException {
        return createDirectory(new File(versionDir(versionCode), SPLITS_DIR));
    }

    public File lastSplitsDir() throws IOException {
        return splitsDir(lastVersionCode());
    }

    /**
     * Returns the largest numeric folder name below the current version and ignores non-numeric
     * names. For example, with current 30 and children "10", "25", "31" and "tmp", the result is
     * 25. If there is none, it returns the current version.
     */
    public long lastVersionCode() {
        File[] children = mSplitsDir.listFiles();
        if (children == null) return mVersionCode;
        long lastCode = -1;
        for (File child : children) {
            try {
                long version = Long.parseLong(child.getName());
                if (version < mVersionCode && version > lastCode) {
                    lastCode = version;
                }
            } catch (NumberFormatException ignored) { }
        }
        return lastCode < 0 ? mVersionCode : lastCode;
    }

    private File versionDir(long versionCode) throws IOException {
        return createDirectory(new File(mSplitsDir, String.valueOf(versionCode)));
    }

    private static String makeSplitApkName(String splitId) {
        if (splitId.endsWith(APK_FILE_SUFFIX)) return splitId;
        return splitId + APK_FILE_SUFFIX;
    }

    private static File createDirectory(File f) throws IOException {
        // An existing plain file at the path is a hard error rather than something to replace.
        if (f.exists()) {
            if (f.isDirectory()) return f;
            throw new IllegalArgumentException("File input must be directory when it exists.");
        } else {
            if (f.mkdirs()) return f;
            String path = f.getAbsolutePath();
            String msg = TextUtils.isEmpty(path) ? "Unable to create directory: " : ("Unable to create directory: " + path);
            throw new IOException(msg);
        }
    }

    private void removeOldVersionDirs() {
        long last = lastVersionCode();
        // No last version, do nothing. Or first run, do nothing.
        if (last < 0 || last == mVersionCode) return;
        File[] children = mSplitsDir.listFiles();
        if (children == null) return;
        for (File child : children) {
            try {
                long version = Long.parseLong(child.getName());
                // Only the current and previous versions survive; with current 30 and last 25,
                // "10" and "31" are deleted. Non-numeric names and deletion failures are skipped.
                if (version == mVersionCode) continue;
                if (version == last) continue;
                deleteFile(child);
            } catch (IOException | NumberFormatException ignored) { }
        }
    }

    public static void deleteFile(File f) throws IOException {
        // Children are deleted first, depth-first, because File.delete fails on a non-empty
        // directory.
        if (f.isDirectory() && f.listFiles() != null) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteFile(c);
                }
            }
        }
        // A path that is already gone is not an error; only a failed delete of an existing path
        // throws.
        if (f.exists() && !f.delete()) {
            throw new IOException(String.format("Failed to delete '%s'", f.getAbsolutePath()));
        }
    }
}
