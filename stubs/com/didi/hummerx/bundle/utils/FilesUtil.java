// Replacement for the file helper of the script-bundle helper: reading, writing and deleting the
// files of downloaded script bundles; deleting and reading files are the mait bundle helper's.
package com.didi.hummerx.bundle.utils;

import android.content.Context;

import com.didichuxing.foundation.io.Streams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FilesUtil extends com.didi.mait.sdk.utils.FilesUtil {

    /**
     * The text of the asset at path, or null when it can't be read.
     */
    public static String readAssetsFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(String path, String content) {
        return writeFile(path, content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes data to path, making its folders; false when it can't be written.
     */
    public static boolean writeFile(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The app's cache folder, or its sub-folder name (made if missing) when name is given.
     */
    public static File getInternalCacheDirectory(Context context, String name) {
        File dir = context.getCacheDir();
        if (name == null || name.isEmpty()) {
            return dir;
        }
        File sub = new File(dir, name);
        if (!sub.exists()) {
            sub.mkdirs();
        }
        return sub;
    }

    private static String readText(InputStream in) throws IOException {
        return new String(Streams.readFully(in), StandardCharsets.UTF_8);
    }
}
