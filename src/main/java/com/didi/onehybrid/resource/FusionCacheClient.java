/*
 * Writes the network stream's responses to disk as two files per url in the cache folder's
 * fusion_net_cache directory. One file holds the headers as a JSON object of name to value array,
 * and the other holds the body bytes. Both save methods get their path from file(), which gives
 * null when the app context or the url is missing or the folder can't be made. write() then does
 * nothing. Failures are printed rather than thrown, and saving the same url again replaces the
 * earlier files.
 */
package com.didi.onehybrid.resource;

import android.content.Context;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.util.MD5Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Keeps the responses of the network stream in the app's cache folder: per url the headers as
 * JSON and the body as bytes, named by the url's MD5.
 */
class FusionCacheClient {

    /**
     * The one shared instance; the constructor is private.
     */
    static final FusionCacheClient sInstance = new FusionCacheClient();

    private FusionCacheClient() {
    }

    void saveHeaders(String url, Map<String, List<String>> headers) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                // The entry with a null key, which is the status line in HttpURLConnection header
                // maps, is dropped because a JSON key can't be null.
                if (header.getKey() != null) {
                    json.put(header.getKey(), new JSONArray(header.getValue()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If converting the headers fails, no headers file is written at all.
            return;
        }
        write(file(url, ".headers"), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    void saveBody(String url, ByteArrayOutputStream body) {
        if (body != null) {
            write(file(url, ".body"), body.toByteArray());
        }
    }

    private File file(String url, String suffix) {
        Context context = FusionEngine.getAppContext();
        if (context == null || url == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "fusion_net_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The file name is the url's MD5 hex plus the suffix, so each url maps to a fixed pair of
        // files.
        return new File(dir, MD5Util.md5(url) + suffix);
    }

    private void write(File file, byte[] data) {
        if (file == null) {
            return;
        }
        // FileOutputStream truncates an existing file, so older content is replaced, not appended.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
