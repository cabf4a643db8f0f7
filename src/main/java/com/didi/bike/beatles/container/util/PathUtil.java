/*
 * Resolves a relative path against a current path. The current path is taken as a directory when
 * it ends in "/" and as a file whose parent is the base otherwise. Both methods return "" when
 * either input is empty.
 */
package com.didi.bike.beatles.container.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class PathUtil {

    /**
     * Example: "/a/b/c.js" with "../d.js" gives "/a/d.js". Canonicalizing collapses dot segments
     * and follows symbolic links, and an IOException yields "".
     */
    public static String resolveCanonicalPath(String curPath, String relativePath) {
        if (TextUtils.isEmpty(curPath) || TextUtils.isEmpty(relativePath)) {
            return "";
        }
        File curFile = new File(curPath);
        if (!curPath.endsWith("/")) {
            curFile = curFile.getParentFile();
        }
        File relativeFile = new File(curFile, relativePath);
        try {
            return relativeFile.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Dot segments are kept here, so the same example gives "/a/b/../d.js". A curPath with no
     * parent, such as "c.js", leaves relativePath unbased.
     */
    public static String resolveAbsolutePath(String curPath, String relativePath) {
        if (TextUtils.isEmpty(curPath) || TextUtils.isEmpty(relativePath)) {
            return "";
        }
        File curFile = new File(curPath);
        if (!curPath.endsWith("/")) {
            curFile = curFile.getParentFile();
        }
        File relativeFile = new File(curFile, relativePath);
        return relativeFile.getAbsolutePath();
    }
}
