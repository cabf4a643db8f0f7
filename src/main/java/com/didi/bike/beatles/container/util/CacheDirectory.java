/*
 * Maps files in one bundle version's directory to virtual URLs under a fixed prefix and back, and
 * owns that directory's tmp and store subfolders. The constructor looks up the bundle directory
 * and creates both subfolders. toRemoteUrl swaps the directory prefix for the URL prefix, and
 * toLocalPath does the reverse, then rejects any result whose canonical form falls outside the
 * bundle directory. Both return an empty string when a path does not map.
 */
package com.didi.bike.beatles.container.util;

import android.text.TextUtils;

import com.didi.bike.beatles.container.bundle.BundlePackageManager;

import java.io.File;
import java.io.IOException;

public class CacheDirectory {

    /**
     * Prefix of every virtual URL; only the part after it is joined to the bundle directory.
     */
    private static final String BASE_URL = "https://assets.example";

    private final String baseDir;
    private final String tmpDir;
    private final String storeDir;

    public CacheDirectory(String bundleName, String bundleVersion) {
        baseDir = BundlePackageManager.getInstance().getBundlePath(bundleName, bundleVersion);
        tmpDir = baseDir + "/file/tmp";
        storeDir = baseDir + "/file/store";

        FileUtils2.ensureDirectories(tmpDir, storeDir);

    }

    public String toRemoteUrl(String localUrl) {
        if (!TextUtils.isEmpty(localUrl)
                && !TextUtils.isEmpty(baseDir)
                && localUrl.startsWith(baseDir)) {
            // Example: with baseDir "/b/1.0", the path "/b/1.0/file/store/a.png" becomes BASE_URL
            // + "/file/store/a.png".
            String trimmedPath = localUrl.substring(baseDir.length());
            // The remainder must begin with "/" and be longer than that slash, so the bare
            // directory, "/b/1.0/" and siblings such as "/b/1.0x/a" map to nothing.
            if (!TextUtils.isEmpty(trimmedPath)
                    && trimmedPath.startsWith("/")
                    && trimmedPath.length() > 1) {
                return
                        BASE_URL + trimmedPath;

            }
        }
        return "";

    }

    public String toLocalPath(String remoteUrl) {
        if (!TextUtils.isEmpty(remoteUrl)
                && !TextUtils.isEmpty(baseDir)
                && remoteUrl.startsWith(BASE_URL)) {
            int domainLength = BASE_URL.length();
            String trimmedPath = remoteUrl.substring(domainLength);
            if (!TextUtils.isEmpty(trimmedPath)
                    && trimmedPath.startsWith("/")
                    && trimmedPath.length() > 1) {
                String localPath = baseDir + trimmedPath;
                // The canonical check catches ".." segments: BASE_URL + "/../other/x" would
                // resolve beside the bundle directory and is refused.
                if (isWithinBaseDir(localPath)) {
                    return localPath;
                }
            }
        }

        return "";
    }

    private boolean isWithinBaseDir(String path) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // A separator is appended before the prefix test so "/b/1.0x" is not taken as inside
            // "/b/1.0"; an IOException while resolving either path yields false.
            return targetPath.equals(basePath)
                    || targetPath.startsWith(basePath.endsWith(File.separator)
                    ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The file that a page's virtual (remote-style) path names in this bundle's directory.
     */
    public String getRealPath(String virtualPath) {
        return toLocalPath(virtualPath);
    }

    /**
     * The virtual path under which a page sees a file of this bundle's directory.
     */
    public String getVirtualPath(String realPath) {
        return toRemoteUrl(realPath);
    }

    public String getTmpDir() {
        return tmpDir;
    }

    public String getStoreDir() {
        return storeDir;
    }

    /**
     * Returns the last "/"-separated segment; split drops trailing empty segments, so "a/b/" gives
     * "b".
     */
    public String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String[] parts = path.split("/");
        return parts[parts.length - 1];
    }

    /**
     * Removes the tmp folder itself along with its contents and does not recreate it; any failure
     * is ignored.
     */
    public void clearTmpDir() {
        try {
            FileUtils2.delete(tmpDir);
        } catch (Exception e) {
        }
    }
}
