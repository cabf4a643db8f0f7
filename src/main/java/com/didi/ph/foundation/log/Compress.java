/*
 * Writes a set of files and directories into one zip archive at zipPath. zip walks each input
 * through addToZip, which descends into directories and hands each regular file to addFileToZip,
 * where the file's bytes are streamed into a new entry. A top-level directory's own name is not
 * part of entry names: its files sit at the root and each subdirectory becomes a path prefix, so
 * "logs" holding a.txt and sub/b.txt yields the entries "a.txt" and "sub/b.txt". Any exception
 * makes zip log it and return false.
 */
package com.didi.ph.foundation.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Compress {

    private static final int BUFFER_SIZE = 2048;
    private File[] files;
    private String zipPath;

    public Compress(File[] files, String zipPath) {
        this.files = files;
        this.zipPath = zipPath;
    }

    /**
     * Directories add no entry of their own, so an empty one leaves no trace in the archive.
     * Nested prefixes are joined with "/". If listFiles returns null, a NullPointerException is
     * thrown, and zip catches it.
     */
    private static void addToZip(ZipOutputStream zipOutputStream, File file, String parent) throws IOException {
        if (file.isDirectory()) {
            for (File subFile : file.listFiles()) {
                if (subFile.isDirectory()) {
                    if (TextUtils.isEmpty(parent)) {
                        addToZip(zipOutputStream, subFile, subFile.getName());
                    } else {
                        addToZip(zipOutputStream, subFile, parent + "/" + subFile.getName());
                    }
                } else {
                    addFileToZip(zipOutputStream, subFile, parent);
                }
            }
        } else {
            addFileToZip(zipOutputStream, file, parent);
        }
    }

    private static void addFileToZip(ZipOutputStream zipOutputStream, File file, String parent) throws IOException, FileNotFoundException {
        ZipEntry entry = null;
        if (TextUtils.isEmpty(parent)) {
            entry = new ZipEntry(file.getName());
        } else {
            entry = new ZipEntry(parent + File.separator + file.getName());
        }

        // putNextEntry also closes any previous entry, so each file's bytes land only in its own
        // entry; two inputs that produce the same entry name make it throw ZipException.
        zipOutputStream.putNextEntry(entry);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
        int count;
        byte data[] = new byte[BUFFER_SIZE];
        // Only count bytes are written, so the final, partly filled 2048-byte read adds no stale
        // data.
        while ((count = bufferedInputStream.read(data)) != -1) {
            zipOutputStream.write(data, 0, count);
        }
        bufferedInputStream.close();
    }

    /**
     * Returns true once the archive is closed; any exception, whether from a missing input, an
     * unwritable zipPath or a null files array, is logged and gives false.
     */
    public boolean zip() {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(zipPath);
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
            for (int i = 0; i < files.length; i++) {
                addToZip(zipOutputStream, files[i], "");
            }
            // Closes the last entry, then close() writes the archive's central directory; without
            // this the file would not read as a zip.
            zipOutputStream.closeEntry();
            zipOutputStream.close();
            return true;
        } catch (Exception e) {
            Log.e("Compress", "zip failed.", e);
            return false;
        }
    }
}
