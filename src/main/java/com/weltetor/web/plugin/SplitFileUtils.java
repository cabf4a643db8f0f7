/*
 * Copies an asset into a destination file through a temporary file in filesDir/splitmp, retrying
 * up to three times. A failed attempt deletes the destination. It throws IOException if no attempt
 * succeeds.
 */
package com.weltetor.web.plugin;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * load plugin util
 */
public class SplitFileUtils {

    /**
     * copy asset plugin to path
     */
    public static void copyAssetApk(Context context, String assetsName, File splitApk) throws IOException {
        final int MAX_ATTEMPTS = 3;

        File tmpDir = new File(
                context.getFilesDir().getAbsolutePath() + "/splitmp");
        if (!tmpDir.exists()) tmpDir.mkdir();

        if (!splitApk.exists()) splitApk.createNewFile();

        // Created once and reused: each attempt's FileOutputStream truncates it before copying.
        File tmp = File.createTempFile("tmp", ".apk", tmpDir);
        boolean isCopySuccessful = false;
        int numAttempts = 0;
        // Worked case: if the asset is missing, attempts 1, 2 and 3 each fail, the loop exits with
        // numAttempts at 3, and the exception below is thrown.
        while (!isCopySuccessful && numAttempts < MAX_ATTEMPTS) {
            ++numAttempts;

            InputStream is = null;
            // A missing asset leaves is null, so this attempt is counted without any copy.
            try {
                is = context.getAssets().open(assetsName);
            } catch (IOException e) {
                SplitLog.w("@@@", "Built-in split apk " + assetsName + " is not existing, attempts times : " + numAttempts);
            }

            if (is != null) {
                try {
                    FileUtil.copyFile(is, new FileOutputStream(tmp));
                    // Success requires both the copy and the rename of the temp file onto the
                    // destination.
                    if (!tmp.renameTo(splitApk)) {
                        SplitLog.w("@@@", "Failed to rename " + tmp.getAbsolutePath() + " to " + splitApk.getAbsolutePath());
                    } else {
                        isCopySuccessful = true;
                    }
                } catch (IOException e) {
                    SplitLog.w("@@@", "Failed to copy built-in split apk, attempts times : " + numAttempts);
                }
            }

            SplitLog.i("@@@", "Copy built-in split "
                    + (isCopySuccessful ? "succeeded" : "failed")
                    + " '" + splitApk.getAbsolutePath()
                    + "': length " + splitApk.length());

            if (!isCopySuccessful) {
                // Deleting here means a failed attempt does not leave a partial file at the
                // destination path.
                FileUtil.deleteFileSafely(splitApk);
                if (splitApk.exists()) {
                    SplitLog.w("@@@", "Failed to delete copied file %s which has been corrupted ", splitApk.getPath());
                }
            }
        }

        // The temp file is cleaned up whether or not the copy succeeded.
        FileUtil.deleteFileSafely(tmp);

        if (!isCopySuccessful) {
            throw new IOException(String.format("Failed to copy built-in file %s to path %s", assetsName, splitApk.getPath()));
        }
    }
}
