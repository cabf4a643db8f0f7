// Replacement for the repackaged disk LRU cache (its package came without files): a cache of
// entries on disk, each of valueCount files "<key>.<index>", bounded by a total size in bytes; the
// least recently used entries are removed past it, and each removal (evicted or asked for) is told
// to the listener. The order of use is kept in memory and seeded from the files' times on open.
package com.e.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class a {

    /**
     * Told the key of each entry that leaves the cache.
     */
    public interface c {
        void a(String key);
    }

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    private long size;
    private c listener;

    private a(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it when missing; appVersion is not kept.
     */
    public static a a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        a cache = new a(directory, valueCount, maxSize);
        cache.readEntries();
        return cache;
    }

    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        final Map<String, Long> lastUsed = new LinkedHashMap<>();
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot <= 0 || name.endsWith(".tmp")) {
                continue;
            }
            String key = name.substring(0, dot);
            Long time = lastUsed.get(key);
            if (time == null || time < file.lastModified()) {
                lastUsed.put(key, file.lastModified());
            }
        }
        List<String> keys = new ArrayList<>(lastUsed.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return Long.compare(lastUsed.get(left), lastUsed.get(right));
            }
        });
        for (String key : keys) {
            long length = 0;
            boolean complete = true;
            for (int i = 0; i < valueCount; i++) {
                File file = cleanFile(key, i);
                if (!file.exists()) {
                    complete = false;
                    break;
                }
                length += file.length();
            }
            if (complete) {
                entries.put(key, length);
                size += length;
            } else {
                deleteFiles(key);
            }
        }
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    private void deleteFiles(String key) {
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).delete();
            dirtyFile(key, i).delete();
        }
    }

    /**
     * The entry's values for reading, or null when there is none.
     */
    public synchronized d a(String key) throws IOException {
        if (!entries.containsKey(key)) {
            return null;
        }
        InputStream[] streams = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                streams[i] = new FileInputStream(cleanFile(key, i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream stream : streams) {
                if (stream != null) {
                    stream.close();
                }
            }
            return null;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).setLastModified(now);
        }
        return new d(streams);
    }

    /**
     * An editor for the entry: its values are written aside and replace the entry on commit.
     */
    public synchronized a_2 b(String key) throws IOException {
        return new a_2(key);
    }

    /**
     * Removes the entry; false when there was none.
     */
    public synchronized boolean c(String key) throws IOException {
        Long length = entries.remove(key);
        if (length == null) {
            return false;
        }
        size -= length;
        deleteFiles(key);
        if (listener != null) {
            listener.a(key);
        }
        return true;
    }

    /**
     * Removes least recently used entries until the cache fits its size.
     */
    public synchronized void c() throws IOException {
        trimToSize();
    }

    private void trimToSize() throws IOException {
        while (size > maxSize && !entries.isEmpty()) {
            Iterator<String> eldest = entries.keySet().iterator();
            c(eldest.next());
        }
    }

    /**
     * Whether the cache can no longer be used: its directory is gone (e.g. the app's cache was
     * cleared), so it has to be opened again.
     */
    public synchronized boolean b() {
        return !directory.isDirectory();
    }

    public synchronized void a(c listener) {
        this.listener = listener;
    }

    private synchronized void completeEdit(String key, boolean success) throws IOException {
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                dirtyFile(key, i).delete();
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            if (!dirtyFile(key, i).exists() && !cleanFile(key, i).exists()) {
                throw new IOException("entry " + key + " has no value " + i);
            }
        }
        Long old = entries.remove(key);
        if (old != null) {
            size -= old;
        }
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(key, i);
            File clean = cleanFile(key, i);
            if (dirty.exists()) {
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot write " + clean);
                }
            }
            length += clean.length();
        }
        entries.put(key, length);
        size += length;
        trimToSize();
    }

    /**
     * Writes one entry: a(index) opens a value for writing, a() commits, b() aborts.
     */
    public final class a_2 {
        private final String key;

        private a_2(String key) {
            this.key = key;
        }

        public OutputStream a(int index) throws IOException {
            if (index < 0 || index >= valueCount) {
                throw new IllegalArgumentException("index " + index + " of " + valueCount);
            }
            return new FileOutputStream(dirtyFile(key, index));
        }

        public void a() throws IOException {
            completeEdit(key, true);
        }

        public void b() throws IOException {
            completeEdit(key, false);
        }
    }

    /**
     * The values of one entry, open for reading.
     */
    public final class d {
        private final InputStream[] streams;

        private d(InputStream[] streams) {
            this.streams = streams;
        }

        public InputStream a(int index) {
            return streams[index];
        }
    }
}
