package com.weltetor.web.plugin;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Takes the native libraries of one ABI out of a plugin APK into a folder.
 */
public class SplitLibExtractor implements Closeable {

    /**
     * The APK folders of the ABIs, by the plugin's ABI type (1 32-bit, 2 64-bit).
     */
    private static final String ABI_32 = "lib/armeabi-v7a/";
    private static final String ABI_64 = "lib/arm64-v8a/";

    private final ZipFile apk;
    private final File libDir;

    public SplitLibExtractor(File apkFile, File libDir, Context context) throws IOException {
        this.apk = new ZipFile(apkFile);
        this.libDir = libDir;
    }

    /**
     * The libraries of abiType, written into the folder; one already there with the same size
     * is kept as it is.
     */
    public List<File> load(int abiType) throws IOException {
        String prefix = abiType == 2 ? ABI_64 : ABI_32;
        List<File> libs = new ArrayList<>();
        Enumeration<? extends ZipEntry> entries = apk.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (entry.isDirectory() || !name.startsWith(prefix) || !name.endsWith(".so")) {
                continue;
            }
            File out = new File(libDir, name.substring(prefix.length()));
            if (!out.getCanonicalPath().startsWith(libDir.getCanonicalPath() + File.separator)) {
                throw new IOException("library outside the target: " + name);
            }
            if (!out.exists() || out.length() != entry.getSize()) {
                FileUtil.copyFile(apk.getInputStream(entry), new FileOutputStream(out));
            }
            libs.add(out);
        }
        return libs;
    }

    @Override
    public void close() throws IOException {
        apk.close();
    }
}
