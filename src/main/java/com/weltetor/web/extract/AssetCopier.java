/*
 * Streams an asset into a file, making the file's folders first and replacing any file already
 * there.
 */
package com.weltetor.web.extract;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file shipped in the app's assets to a file on disk.
 */
public class AssetCopier {

    public static void copyAsset(Context context, String assetName, File dst) throws IOException {
        File parent = dst.getParentFile();
        // Throws IOException when the folder is missing and cannot be made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        // Both streams close on leaving the block, even when copying throws.
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
