/*
 * Maps files in a per-bundle sandbox directory to URLs under a fixed virtual domain and back, so
 * pages can address sandbox files without real paths. The constructor looks up the sandbox root
 * for a namespace and module. It also makes sure the root and its file/tmp and file/store
 * subdirectories exist. url2filepath additionally checks that the resolved path stays inside the
 * root.
 */
package com.didi.bike.beatles.container.util;

import android.text.TextUtils;

import com.didi.bike.beatles.container.bundle.BeatlesBundleManager;

import java.io.File;
import java.io.IOException;

public class ShadowBoxHelper {

    /**
     * Prefix of every sandbox URL; BeatlesWebChromeClient exposes it to pages as
     * BT_ENV.USER_DATA_PATH.
     */
    public static final String VIRTUAL_DOMAIN_URL = "https://sandbox-files.example";

    private final String shadowboxDir;
    private final String shadowboxTmpDir;
    private final String shadowboxStoreDir;

    public ShadowBoxHelper(String namespace, String module) {
        shadowboxDir = BeatlesBundleManager.getInstance().getBundleShadowBox(namespace, module);
        shadowboxTmpDir = shadowboxDir + "/file/tmp";
        shadowboxStoreDir = shadowboxDir + "/file/store";

        FileUtils2.ensureDirectories(shadowboxDir, shadowboxTmpDir, shadowboxStoreDir);
    }

    /**
     * Example: with root "/data/box", "/data/box/file/tmp/a.png" becomes VIRTUAL_DOMAIN_URL +
     * "/file/tmp/a.png". The root itself, the root plus a bare "/", and "/data/boxer/x" (whose
     * remainder lacks a leading "/") all give "".
     */
    public String filepath2url(String filepath) {
        if (TextUtils.isEmpty(filepath)
                || TextUtils.isEmpty(shadowboxDir)
                || !filepath.startsWith(shadowboxDir)) {
            return "";
        }
        String relative = filepath.substring(shadowboxDir.length());
        if (TextUtils.isEmpty(relative)
                || !relative.startsWith("/")
                || relative.length() <= 1) {
            return "";
        }
        return VIRTUAL_DOMAIN_URL + relative;
    }

    public String url2filepath(String url) {
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(shadowboxDir)
                || !url.startsWith(VIRTUAL_DOMAIN_URL)) {
            return "";
        }
        // The part after the domain must start with "/" and be longer than one character, so the
        // bare domain or the domain plus "/" give "".
        String relative = url.substring(VIRTUAL_DOMAIN_URL.length());
        if (TextUtils.isEmpty(relative)
                || !relative.startsWith("/")
                || relative.length() <= 1) {
            return "";
        }
        String filepath = shadowboxDir + relative;
        // A remainder such as "/../../x" would otherwise resolve outside the root; the canonical
        // check rejects it.
        if (!isInsideShadowbox(filepath)) {
            return "";
        }
        return filepath;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Comparing against base plus a separator
     * keeps a sibling such as "/data/boxer" from matching "/data/box". A path that cannot be
     * canonicalized counts as outside.
     */
    private boolean isInsideShadowbox(String filepath) {
        try {
            String base = new File(shadowboxDir).getCanonicalPath();
            String target = new File(filepath).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String getShadowboxTmpDir() {
        return shadowboxTmpDir;
    }

    public String getShadowboxStoreDir() {
        return shadowboxStoreDir;
    }

    /**
     * Returns the text after the last "/". A path ending in "/" yields its last non-empty segment,
     * because split drops trailing empty strings.
     */
    public String extractFilename(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return "";
        }
        String[] splits = filepath.split("/");
        return splits[splits.length - 1];
    }

    /**
     * Deletes the tmp directory and ignores any exception from the delete.
     */
    public void clearTmpFile() {
        try {
            FileUtils2.delete(shadowboxTmpDir);
        } catch (Exception ignore) {
        }
    }
}
