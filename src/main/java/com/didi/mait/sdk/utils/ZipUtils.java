/*
 * Extracts each entry of a zip file into a target folder, creating the folder and any missing
 * parent folders. An entry whose resolved path leaves the folder stops the unpack with an
 * IOException, leaving earlier entries written.
 */
package com.didi.mait.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip files; an entry that would land outside the target folder is refused.
 */
public class ZipUtils {

    public static void unzipFile(File zipFile, File destDir) throws IOException {
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IOException("cannot make " + destDir);
        }
        // The trailing separator keeps a sibling such as /data/out2 from passing the prefix check
        // for /data/out.
        String root = destDir.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                // Canonical paths resolve "..": entry "../x" under /data/out becomes /data/x and
                // is refused.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // Entries can name files whose folders have no entry of their own.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    FilesUtil.copy(in, os);
                }
            }
        }
    }
}
