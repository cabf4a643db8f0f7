/*
 * Resolves a relative path against a base path and returns the canonical absolute result, or an
 * empty string when either argument is empty or resolution fails.
 */
package com.didi.bike.beatles.container.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class PathUtils {

    public static String resolvePath(String pivotPath, String relativePath) {

        if (TextUtils.isEmpty(pivotPath) || TextUtils.isEmpty(relativePath)) {
            return "";
        }

        File pivotFile = new File(pivotPath);

        // A trailing "/" marks the pivot as a directory; otherwise its parent is used, so
        // "/a/b/page.html" with "../img/x.png" gives "/a/img/x.png".
        File parentFile = pivotPath.endsWith("/") ? pivotFile :  pivotFile.getParentFile();

        File resolvedFile = new File(parentFile, relativePath);
        try {
            return resolvedFile.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
