// Stand-in for OpenCV and its WeChat QR detector (a native library, not served): copies a raw resource (a
// model file) into the app's files, where a native library can open it by path.
package org.opencv.android;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public static String exportResource(Context context, int resourceId) throws IOException {
        String name = context.getResources().getResourceEntryName(resourceId);
        File dir = new File(context.getFilesDir(), "opencv");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        File file = new File(dir, name);
        try (InputStream in = context.getResources().openRawResource(resourceId);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }
}
