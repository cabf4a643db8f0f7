package com.weltetor.web.extract;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The folders that the browser core's files are taken out into, and the extractors that still
 * hold its archives open.
 */
public class ExtractStore {

    private static final List<Closeable> OPEN = new ArrayList<>();

    /**
     * Keeps the extractor until closeAll.
     */
    public static synchronized void register(Closeable extractor) {
        OPEN.add(extractor);
    }

    public static synchronized void closeAll() {
        for (Closeable extractor : OPEN) {
            try {
                extractor.close();
            } catch (IOException e) {
                // the archive is released either way
            }
        }
        OPEN.clear();
    }

    /**
     * Whether the folder is there, making it when missing.
     */
    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
