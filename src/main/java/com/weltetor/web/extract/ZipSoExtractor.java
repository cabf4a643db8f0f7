/*
 * Opens an APK as a zip and copies chosen native libraries out of its lib folder for the device's
 * ABI, 64-bit or 32-bit ARM, into a folder. The zip stays open from the constructor until close,
 * so the caller must close it; ExtractStore can hold it until closeAll.
 */
package com.weltetor.web.extract;

import android.content.Context;

import com.weltetor.web.core.CpuAbi;
import com.weltetor.web.core.PluginConstants;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Takes named native libraries of the device's ABI out of the browser core's APK.
 */
public class ZipSoExtractor implements Closeable {

    private final ZipFile zip;
    private final File extractDir;

    public ZipSoExtractor(File zipFile, File extractDir, Context context) throws IOException {
        this.zip = new ZipFile(zipFile);
        this.extractDir = extractDir;
    }

    /**
     * Writes each library of libNames found under lib/ABI/ into the folder; gives back the names
     * written.
     */
    public List<String> extract(List<String> libNames) throws IOException {
        // CpuAbi.is64Bit picks between the two ABI folder names from PluginConstants.
        String abi = CpuAbi.is64Bit() ? PluginConstants.arm64Abi : PluginConstants.armv7Abi;
        List<String> extracted = new ArrayList<>();
        for (String name : libNames) {
            ZipEntry entry = zip.getEntry("lib/" + abi + "/" + name);
            // A missing library is skipped without error, so the list returned can be shorter than
            // libNames.
            if (entry == null) {
                continue;
            }
            // The folder must already exist, and an existing file of that name is overwritten.
            File out = new File(extractDir, name);
            try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
            extracted.add(name);
        }
        return extracted;
    }

    @Override
    public void close() throws IOException {
        zip.close();
    }
}
