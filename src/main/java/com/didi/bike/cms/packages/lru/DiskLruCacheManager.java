/*
 * Wraps a DiskLruCache under the app's cache directory that stores each key's string as a single
 * value. save writes the bytes and commits. get reads the bytes back, and delete removes an entry
 * and tells the listener. The cache is opened once, in the singleton's constructor. Failures are
 * printed, and the caller receives false or an empty string.
 */
package com.didi.bike.cms.packages.lru;

import com.didi.bike.cms.Lego;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * hybird bundle 磁盘缓存管理.
 */
public final class DiskLruCacheManager {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. The library evicts least-recently-used entries beyond
     * this total.
     */
    private static final int MAX_SIZE = 5 * 1024 * 1024;
    private static final String PACKAGE_DIR = "/lego/package";

    private DiskLruCache mDiskLruCache;

    public static DiskLruCacheManager getInstance() {
        return Holder.HOLD;
    }

    public boolean save(String key, String value) {
        InputStream in = null;
        OutputStream out = null;
        DiskLruCache.Editor editor = null;
        boolean saved = false;
        try {
            in = new ByteArrayInputStream(value.getBytes());
            editor = mDiskLruCache.edit(key);
            // edit returns null while the same key is already being edited. In that case nothing
            // is written and save returns false.
            if (null != editor) {
                out = editor.newOutputStream(0);
                int b = 0;
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                // Bytes are copied one at a time into value index 0, the only index, since the
                // cache was opened with one value per key.
                editor.commit();
                saved = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (null != editor) {
                try {
                    editor.abort();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        } finally {
            try {
                // The flush runs on both success and failure, so a commit or abort is written to
                // the journal before the streams are closed.
                mDiskLruCache.flush();
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns true only after a successful commit.
        return saved;
    }

    public String get(String key) {
        InputStream in = null;
        try {
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            if (null != snapShot) {
                    in = snapShot.getInputStream(0);
                    // The whole value is read in one call, sized by available().
                    byte[] bytes = new byte[in.available()];
                    in.read(bytes);
                    return new String(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing key and an IOException both give an empty string, so callers cannot tell them
        // apart.
        return "";
    }

    public boolean delete(String key) {
        try {
            boolean removed = mDiskLruCache.remove(key);
            // remove returns false when no entry exists. The listener is told only about real
            // removals.
            if (removed && mRemoveListener != null) {
                mRemoveListener.onEntryRemoved(key);
            }
            return removed;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Told each key that delete removes. The served DiskLruCache has no removal hook, so its own
     * evictions past MAX_SIZE are not told.
     */
    public interface RemoveListener {
        void onEntryRemoved(String key);
    }

    private RemoveListener mRemoveListener;

    public void setEntryRemoveListener(RemoveListener listener) {
        // If the cache failed to open, the listener is not stored and there is no signal that it
        // was dropped.
        if (mDiskLruCache != null) {
            mRemoveListener = listener;
        }
    }

    private DiskLruCacheManager() {
        initDiskLruCache();
    }

    private void initDiskLruCache() {
        // The cache is reopened only when it is null or closed. It is called only from the
        // constructor, so this happens once per process.
        if (null == mDiskLruCache || mDiskLruCache.isClosed()) {
            try {
                File packageDir = getPackageDir();
                if (null != packageDir) {
                    // App version 1 and one value per key. Changing either value makes the library
                    // discard an existing cache.
                    mDiskLruCache = DiskLruCache.open(packageDir, 1, 1, MAX_SIZE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File getPackageDir() {
        // PACKAGE_DIR is resolved under getCacheDir. A failed mkdirs returns null, which leaves
        // mDiskLruCache null.
        File fileCache = new File(Lego.getApp().getCacheDir(), PACKAGE_DIR);
        if (!fileCache.exists()) {
            boolean isSuccess = fileCache.mkdirs();
            if (!isSuccess) {
                return null;
            }
        }
        return fileCache;
    }

    /**
     * The JVM's one-time class initialization builds the instance on the first getInstance call.
     */
    static class Holder {
        static DiskLruCacheManager HOLD = new DiskLruCacheManager();
    }
}
