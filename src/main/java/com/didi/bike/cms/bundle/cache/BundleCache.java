/*
 * Keeps strings in a size-capped disk store under the app cache directory, as one process-wide
 * instance that opens the store when first used. put writes a string's bytes into an entry, get
 * reads an entry back as a string, delete removes one, and setCacheListener hands a listener to
 * the store. Each instance method checks the store field first, and while that field is null,
 * setCacheListener drops its listener as well.
 */
package com.didi.bike.cms.bundle.cache;

import com.didi.bike.cms.CmsSdk;
import com.e.a.a;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * js包缓存
 */
public final class BundleCache {

    private BundleCache() {
        openCache();
    }

    /**
     * Built on the first getInstance call. The constructor opens the store, so the cache directory
     * is created at that moment.
     */
    static class BundleCacheHolder {
        static BundleCache instance = new BundleCache();
    }

    public static BundleCache getInstance() {
        return BundleCacheHolder.instance;
    }

    /**
     * Null until openCache succeeds, and it stays null if opening fails.
     */
    private a diskCache;

    /**
     * Copies value byte by byte into output stream 0 of the entry for key. The bytes use the
     * platform default charset, the same one get decodes with, so text round-trips.
     */
    public boolean put(String key, String value) {
        ByteArrayInputStream inStream = null;
        OutputStream outStream = null;
        a.a_2 entryWriter = null;
        boolean result = false;
        if (diskCache == null) {
            return result;
        }
        try {
            // value must be non-null. A NullPointerException from getBytes is not caught by the
            // IOException handler below.
            inStream = new ByteArrayInputStream(value.getBytes());
            entryWriter = diskCache.b(key);
            if (entryWriter != null) {
                outStream = entryWriter.a(0);
                int c;
                while ((c = inStream.read()) != -1) {
                    outStream.write(c);
                }
                entryWriter.a();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
            // 操作出错，还原，避免因开启的流没有关闭而不能删除文件
            if (entryWriter != null) {
                try {
                    entryWriter.b();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            try {
                diskCache.c();
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns "" for a missing store, a missing entry or a read error, so callers cannot tell
     * these apart from a stored empty value. BundleManager treats all of them as a miss.
     */
    public String get(String key) {
        InputStream inStream = null;
        byte[] buffer = null;
        String result = "";
        try {
            if (diskCache == null) {
                return result;
            }
            a.d snapshot = diskCache.a(key);
            if (snapshot == null) {
                return result;
            }
            inStream = snapshot.a(0);
            // The buffer is sized from available() and filled by a single read, then decoded with
            // the default charset.
            buffer = new byte[inStream.available()];
            inStream.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Passes through the store's own result for key. An IOException is logged and reported as
     * false.
     */
    public boolean delete(String key) {
        if (diskCache == null) {
            return false;
        }
        try {
            return diskCache.c(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When the store is null the listener is discarded, not kept for a later open.
     */
    public void setCacheListener(a.c listener) {
        if (diskCache != null) {
            diskCache.a(listener);
        }
    }

    /**
     * Called only from the constructor, where diskCache is still null, so the first condition
     * holds and an open is attempted. An IOException is logged and leaves the field null.
     */
    private void openCache() {
        // When the directory cannot be created, diskCache stays null; put and delete then do
        // nothing and get returns "".
        if (diskCache == null || diskCache.b()) {
            File cacheDir;
            try {
                cacheDir = createCacheDir();
                if (cacheDir != null) {
                    // 缓存上限为5MB
                    diskCache = a.a(cacheDir, 1, 1, 5 * 1024 * 1024);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File createCacheDir() {
        // Resolves to <app cache dir>/lego/package, because File treats the child's leading slash
        // as relative to the parent. CmsSdk must already hold its Application.
        File cacheDir = new File(CmsSdk.getApplication().getCacheDir(), "/lego/package");
        if (!cacheDir.exists()) {
            boolean result = cacheDir.mkdirs();
            if (!result) {
                cacheDir = null;
            }
        }
        return cacheDir;
    }

}
