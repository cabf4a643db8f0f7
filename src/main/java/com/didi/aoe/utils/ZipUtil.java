package com.didi.aoe.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zips of the models: unpacking a downloaded model into its folder, and packing a file to upload.
 */
public class ZipUtil {

    /**
     * Unpacks the zip into root/newName: the entries of the zip's single top folder (or the
     * zip's own entries when it has none) land in that folder. Entries leaving it are refused.
     *
     * @return whether every entry was written
     */
    public static boolean unpackZipAndRename(String zipPath, String root, String newName) {
        File target = new File(root, newName);
        FileUtil.deleteRecursive(target);
        if (!target.mkdirs()) {
            return false;
        }
        try (ZipFile zip = new ZipFile(zipPath)) {
            String prefix = commonTopFolder(zip);
            String targetPath = target.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (prefix != null) {
                    name = name.substring(prefix.length());
                }
                if (name.isEmpty()) {
                    continue;
                }
                File out = new File(target, name);
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
            return true;
        } catch (IOException e) {
            FileUtil.deleteRecursive(target);
            return false;
        }
    }

    /** "dir/" when every entry of the zip is inside that one folder, else null. */
    private static String commonTopFolder(ZipFile zip) {
        String top = null;
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            int slash = name.indexOf('/');
            if (slash < 0) {
                return null;
            }
            String first = name.substring(0, slash + 1);
            if (top == null) {
                top = first;
            } else if (!top.equals(first)) {
                return null;
            }
        }
        return top;
    }

    /** Writes a zip at zipFile holding source under its own name. */
    public static void writeToZip(File zipFile, File source) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
             InputStream in = new BufferedInputStream(new FileInputStream(source))) {
            out.putNextEntry(new ZipEntry(source.getName()));
            copy(in, out);
            out.closeEntry();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
