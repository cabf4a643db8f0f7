/*
 * Reads a whole file into a UTF-8 string and writes a stream or a string to a file. Failures print
 * a stack trace instead of reaching the caller.
 */
package com.sdk.address.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

    /**
     * Returns null for an empty path or on any read failure, such as a missing file; otherwise the
     * whole content decoded as UTF-8.
     */
    public static String readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((len = fis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            fis.close();
            bos.flush();
            bos.close();
            return bos.toString("UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Does nothing for an empty path or null stream. append true adds to an existing file and
     * false overwrites it. The given stream is closed once copying ends.
     */
    public static void saveFile(String path, InputStream is, boolean append) {
        if (TextUtils.isEmpty(path) || is == null) {
            return;
        }

        try {
            FileOutputStream fos = new FileOutputStream(path, append);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            is.close();
            fos.flush();
            fos.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Empty or null content returns early, so no file is created or truncated. getBytes uses the
     * platform default charset.
     */
    public static void saveFile(String path, String content, boolean append) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        saveFile(path, new ByteArrayInputStream(content.getBytes()), append);
    }

}
