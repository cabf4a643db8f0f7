/*
 * Extracts each entry of a zip file under a target folder, making folders as needed and
 * overwriting files that already exist. An entry whose resolved path leaves the folder stops the
 * whole unpack with an IOException, and the entries written before it stay on disk.
 */
package com.valrelin.bridge.hummer.apollo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded bundle.
 */
public class ZipUtils {

    /** Unpacks the zip file into destDir; entries that would land outside destDir are refused. */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        // The trailing separator keeps a sibling such as /a/bx from matching /a/b. With target
        // /a/b, the entry "../c" resolves to /a/c and is refused.
        String destPath = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // The read returns -1 at the end of the current entry, not at the end of the
                    // whole zip.
                    while ((n = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
