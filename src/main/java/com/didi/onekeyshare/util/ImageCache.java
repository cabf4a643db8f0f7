/*
 * Downloads images into a local cache and reports the local path through Callback. The cache file
 * name is the MD5 of the URL plus ".jpg", placed in getCacheDir2. A cached file is reported
 * synchronously; otherwise an AsyncTask streams the URL into that file on a background thread and
 * reports on the main thread.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.didichuxing.ditest.agent.android.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageCache {
    public interface Callback {
        void onSuccess(String url, String localFile);
        void onFailure();
    }

    @SuppressWarnings({"unchecked", "deprecation"})

    public static void loadImage(final Context context, final String url, final Callback callback) {
        final String md5Name = MD5.encode(url);
        final File file = new File(getCacheDir2(context), md5Name + ".jpg");
        // On a cache hit the callback runs before loadImage returns, on the caller's thread.
        if (file.exists() && null != callback) {
            callback.onSuccess(url, file.getAbsolutePath());
            return;
        }
        // Raw AsyncTask type, hence the unchecked suppressions and the casts of params and result.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return downloadFile((String[])objects);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object object) {
                onDownloaded((String)object);
            }

            // Returns the absolute path after the whole stream is copied, or null on any
            // exception.
            protected String downloadFile(String... params) {
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    if (!file.exists())
                        file.createNewFile();

                    URL url = new URL(params[0]);
                    input = url.openStream();
                    output = new FileOutputStream(file);
                    // Copies in chunks of up to 204800 bytes, writing only the bytesRead actually
                    // filled.
                    byte[] e = new byte[204800];

                    int bytesRead;
                    while ((bytesRead = input.read(e)) != -1) {
                        output.write(e, 0, bytesRead);
                    }

                    return file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Drop the incomplete file so it is not served from the cache later
                    file.delete();
                } finally {
                    try {
                        if(input != null) {
                            input.close();
                        }

                        if(output != null) {
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                return null;
            }

            // Non-empty path maps to onSuccess with the original URL; null maps to onFailure. A
            // null callback skips both.
            protected void onDownloaded(String fullPath) {
                if (null != callback)
                    if (!TextUtils.isEmpty(fullPath)) {
                        callback.onSuccess(url, fullPath);
                    } else {
                        callback.onFailure();
                    }

            }
        }.execute(new String[]{url});
    }

    /**
     * Uses the app's external cache when storage is mounted or not removable, and falls back to
     * the internal cache dir whenever that is null. The directory is created if absent.
     */
    public static File getCacheDir2(Context context) {
        File cachePath;
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getApplicationContext().getExternalCacheDir();
        } else {
            cachePath = null;
        }

        if (null == cachePath) {
            cachePath = context.getApplicationContext().getCacheDir();
        }

        if (!cachePath.exists()) {
            cachePath.mkdirs();
        }
        return cachePath;
    }

}
