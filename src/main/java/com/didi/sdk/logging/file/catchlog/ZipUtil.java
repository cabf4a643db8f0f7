/*
 * Writes the given files into one zip archive at outputFile, replacing any existing file, with
 * entry names chosen by log type. Each file is copied in 1 KB chunks. A file that fails is printed
 * and skipped while the rest continue, and errors opening or closing the archive are swallowed.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    public static void zipFiles(List<File> logs, File outputFile, int logType) {
        if (outputFile.exists()) {
            outputFile.delete();
        }
        ZipOutputStream zipOutputStream = null;
        try {
            outputFile.createNewFile();
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(outputFile)));
            // A null or empty list still produces an archive with no entries.
            if (logs != null && logs.size() > 0) {
                FileInputStream inputStream = null;
                int len = 0;
                byte[] buffer = new byte[1024];
                for (int i = 0; i < logs.size(); i++) {
                    inputStream = null;
                    try {
                        File file = logs.get(i);
                        String entryName = getZipEntryName(file, logType);
                        // ZipOutputStream rejects a second entry with the same name, so with
                        // bare-name entries a later file sharing a name is skipped by the catch
                        // below.
                        zipOutputStream.putNextEntry(new ZipEntry(entryName));
                        inputStream = new FileInputStream(file);
                        while ((len = inputStream.read(buffer)) != -1) {
                            zipOutputStream.write(buffer, 0, len);
                        }
                        zipOutputStream.closeEntry();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Exception e) {

                        }
                    }

                }
            }
        } catch (Throwable t) {

        } finally {
            try {
                if (zipOutputStream != null) {
                    zipOutputStream.close();
                }
            } catch (IOException e) {

            }
        }

    }

    public static String getZipEntryName(File logFile, int logType) {
        if (logFile == null || TextUtils.isEmpty(logFile.getAbsolutePath())) {
            return "";
        }
        String absolutePath = logFile.getAbsolutePath();
        // For log_type -2, the absolute path with each '/' changed to '_' keeps files from
        // different directories apart, so "/data/x/a.log" becomes "_data_x_a.log". Other types use
        // the bare file name.
        if (logType != -2) {
            return logFile.getName();
        } else {
            return absolutePath.replace('/', '_');
        }
    }
}
