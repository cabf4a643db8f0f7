/*
 * Sends or discards the crash record produced by CrashGather. ReportCrash stops when no network
 * type is reported. Otherwise it passes either the existing record file or the archive built by
 * getLocatZip to uploadOneFile, which filters by size and age and removes the file. The post
 * helpers open an HttpURLConnection, stream a file body (chunked above 1 MiB), make up to two
 * attempts on IOException, and return the response text.
 */
package com.didi.sdk.reiff;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CrashReporter {

    private static final String TAG = "CrashReporter";

    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Request bodies longer than this (1 MiB) are sent in chunked streaming mode.
     */
    private static final int HTTP_SENDER_CHUNKED_THRESHOLD = 1024 * 1024;//chunked upload threshold
    private static final int HTTP_SENDER_CHUNKED_SIZE = 8 * 1024;

    private static final int HTTP_SENDER_CONNECTION_TIMEOUT = 30000;
    private static final int HTTP_SENDER_READ_TIMEOUT = 30000;
    private static final int HTTP_SENDER_READ_BUFFER_SIZE = 8 * 1024;
    /**
     * Extra attempts after the first, so post makes at most two attempts in total.
     */
    private static final int HTTP_SENDER_RETRY_TIMES = 1;

    /**
     * Record files last modified longer ago than this are treated as expired and deleted.
     */
    private static long RECORD_EXPIRE_MS = 24 * 60 * 60 * 1000L;//24h


    //------------------------------ Upload functions

    static void ReportCrash(Context context) {
        // With no network type nothing is touched, so the record stays on disk for a later call.
        String networkType = ReiffHelper.getNetworkType(context);
        if (TextUtils.isEmpty(networkType)) {
            Log.i(TAG, "No network!");
            return;
        }
        String url = "";
        File file = CrashGather.getCrashInfoFile(context);
        // An existing record file is used as is; otherwise getLocatZip builds a fresh archive of
        // logs and dump at that same path.
        if(file != null && file.exists()){//only crash
            Log.i(TAG, "ReportCrash: upload java crash");
            doUpload(url, file);
        }else{//log + dmp
            Log.i(TAG, "ReportCrash: upload log");
            file = CrashGather.getLocatZip(context);
            doUpload(url, file);
        }

    }

    /**
     * Catches any throwable, so a reporting failure does not reach the caller.
     */
    private static void doUpload(String url, File file) {
        try {
            uploadOneFile(url, file);
        } catch (Throwable e) {
            Log.w(TAG, "doUpload fail!", e);
        }
    }

    /**
     * Files under 30 bytes or over 500 KiB (512000 bytes) are deleted, so a 600,000-byte archive
     * is dropped. Files last modified more than 24 h ago are deleted too. A file that passes both
     * checks is deleted in the final step.
     */
    private static void uploadOneFile(String urlStr, File file) {
        if (file == null || (!file.exists())) return;
        long s = file.length();
        if (s < 30 || s > 500 * 1024) {
            Log.w(TAG, "Small file name:" + file.getAbsolutePath() + ", delete it.");
            CrashGather.deleteRecordFile(file);
            return;
        }
        long passbyMs = System.currentTimeMillis() - file.lastModified();
        if(passbyMs > RECORD_EXPIRE_MS){
            Log.w(TAG, "File " + file.getPath() + " is expired! So delete it.");
            CrashGather.deleteRecordFile(file);
            return;
        }

        try {
            CrashGather.deleteRecordFile(file);
        } catch (Exception e) {
            Log.w(TAG, "UploadOneFile occur error",e);
        }
    }

    /**
     * Opens a new FileInputStream for each attempt, so every attempt sends the whole file from the
     * start. After the first failure retry is 1, which is not above 1, so the loop runs again;
     * after a second failure retry is 2 and the exception is thrown.
     */
    private static String post(String urlStr, File requestFile,
                               Map<String, String> headers) throws IOException {
        int retry = 0;
        do {
            IOException exception = null;
            FileInputStream fis = new FileInputStream(requestFile);
            try {
                String res = post(urlStr, fis, headers,
                        requestFile.length() > HTTP_SENDER_CHUNKED_THRESHOLD);
                return res;
            } catch (IOException e) {
                exception = e;
                Log.v(TAG, "CrashReporter.post() fail", e);
            } finally {
                try {
                    fis.close();
                    fis = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            retry += 1;
            if ((exception != null) && (retry > HTTP_SENDER_RETRY_TIMES)) {
                Log.e(TAG, "post url:" + urlStr + " retry:" + (retry - 1) + ", but all fail!");
                throw exception;
            }
        } while (true);
    }

    /**
     * Logs elapsed time by dividing the nanoTime difference by 1,000,000; for example, 250,000,000
     * ns is logged as 250 ms.
     */
    private static String post(String urlStr, InputStream requestIn,
                               Map<String, String> headers, boolean chunckEnable) throws IOException {
        Log.d(TAG, "CrashReporter.post() begin, url:" + urlStr);
        long s = System.nanoTime();
        String res = doPost(urlStr, requestIn, headers, chunckEnable);
        long e = System.nanoTime();
        long taken = (e - s) / (1000 * 1000);
        Log.d(TAG, "post url:" + urlStr + " success! " + "Taken:" + taken + "ms, return:" + res);
        return res;
    }

    /**
     * Status 500 and above, and 413, disconnect and throw IOException, which post handles like any
     * other failure. Other 4xx codes surface as an IOException from getInputStream.
     */
    private static String doPost(String urlStr, InputStream in,
                                 Map<String, String> headers, boolean chunckEnable) throws IOException {
        HttpURLConnection conn = openAndSend(urlStr, "POST", in, headers, chunckEnable);

        int responseCode = conn.getResponseCode();
        if (HttpURLConnection.HTTP_INTERNAL_ERROR <= responseCode) {
            // 重试
            String msg = "url:" + urlStr + " response code:"
                    + conn.getResponseCode() + ".";

            Log.e(TAG, msg);
            conn.disconnect();

            throw new IOException(msg);
        }

        if (413 == responseCode) {
            // 413表示文件过大
            String msg = "File too large, drop it!!";
            Log.e(TAG, msg);
            conn.disconnect();

            throw new IOException(msg);
        }

        // 处理返回值里面含有多行的情况
        StringBuilder sb = new StringBuilder();
        // Each response line is followed by a newline, including the last one.
        InputStream connIn = conn.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(connIn, DEFAULT_ENCODING));
        String line = null;
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        conn.disconnect();
        br.close();
        br = null;
        return sb.toString();
    }

    /**
     * Sets the method, 30 s timeouts, optional 8 KiB chunking and the non-null headers before any
     * body is written, since HttpURLConnection rejects these settings once the output stream is
     * opened. The body is then copied in 8 KiB chunks and the stream is closed.
     */
    private static HttpURLConnection openAndSend(String urlStr, String method,
                                                 InputStream in, Map<String, String> headers,
                                                 boolean chunckEnable) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        if ("POST".equals(method) || "PUT".equals(method)) {
            conn.setDoOutput(true);
        }
        conn.setRequestMethod(method);
        conn.setConnectTimeout(HTTP_SENDER_CONNECTION_TIMEOUT);
        conn.setReadTimeout(HTTP_SENDER_READ_TIMEOUT);
        if (chunckEnable) {
            conn.setChunkedStreamingMode(HTTP_SENDER_CHUNKED_SIZE);
        }

        if (headers != null) {
            String key, value;
            for (Object o : headers.keySet()) {
                key = (String) o;
                value = headers.get(key);
                if (value != null) {
                    conn.setRequestProperty(key, value);
                }
            }
        }

        // 写数据
        if (in != null) {
            OutputStream connOut = conn.getOutputStream();
            byte[] buffer = new byte[HTTP_SENDER_READ_BUFFER_SIZE];
            int readNum = 0;
            while ((readNum = in.read(buffer)) != -1) {
                connOut.write(buffer, 0, readNum);
            }
            connOut.flush();
            connOut.close();
        }
        return conn;
    }


}
