/*
 * Fetches an image URL into a cache subdirectory on one background thread and reports the file
 * path, or failure, on the main thread. downloadImage checks its input and queues download.
 * download reuses a non-empty cached file, or streams the body to a temporary file and renames it
 * into place. post turns the path, or null, into onSuccess or onFail.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a share image into the cache (share_images/, named by the URL's hash; a file already there
 * is reused) and calls back on the main thread with its path.
 */
public class DownloadImageUtil {

    public interface DownLoadImageCallback {
        void onSuccess(String url, String path);

        void onFail();
    }

    /**
     * A single worker thread runs downloads one after another, so two requests for the same URL
     * never write its files at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient sClient;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static void downloadImage(Context context, final String url, final DownLoadImageCallback callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            // Bad input is still answered on the main thread, as onFail.
            post(callback, url, null);
            return;
        }
        final File dir = new File(context.getCacheDir(), "share_images");
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                post(callback, url, download(url, dir));
            }
        });
    }

    private static String download(String url, File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name is the hex form of String.hashCode; e.g. a hash of 255 gives "ff.img", and two
        // URLs with equal hashes share one file.
        File target = new File(dir, Integer.toHexString(url.hashCode()) + ".img");
        if (target.exists() && target.length() > 0) {
            return target.getAbsolutePath();
        }
        // Writing under a temp name and then renaming keeps a partly written file from being taken
        // as cached on a later call.
        File temp = new File(dir, target.getName() + ".tmp");
        Response response = null;
        try {
            response = client().newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
            return temp.renameTo(target) ? target.getAbsolutePath() : null;
        } catch (IOException | IllegalArgumentException e) {
            temp.delete();
            return null;
        } finally {
            // Closing the response releases the connection on every path, including the early
            // return for a failed response.
            if (response != null) {
                response.close();
            }
        }
    }

    private static void post(final DownLoadImageCallback callback, final String url, final String path) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (path != null) {
                    callback.onSuccess(url, path);
                } else {
                    callback.onFail();
                }
            }
        });
    }
}
