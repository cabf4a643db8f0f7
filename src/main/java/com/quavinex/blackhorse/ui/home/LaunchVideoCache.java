/*
 * Downloads launch videos into a private app directory. Each finished video is recorded in shared
 * preferences under its URL, with its LaunchVideoInfo as JSON. download skips infos that are null,
 * have no URL, have expired or are already recorded. removeExpiredVideos deletes expired files
 * together with their entries. getLocalUri maps a URL to its local file when a record exists, and
 * returns the URL itself otherwise. The activity is held weakly so the cache does not keep it
 * alive.
 */
package com.quavinex.blackhorse.ui.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.utils.JsonUtils;
import com.didi.ride.util.RideLog;
import com.didi.sdk.download.api.OneDownManager;
import com.didi.sdk.download.listener.DownloadListener;
import com.didichuxing.dfbasesdk.utils.SPHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public class LaunchVideoCache {

    private final File videoDir;
    private final SPHelper prefs;
    private final WeakReference<FragmentActivity> activityRef;

    public LaunchVideoCache(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        prefs = new SPHelper(activity, "launch_videos_sp");
        videoDir = activity.getDir("launch_videos", Context.MODE_PRIVATE);
    }

    public void download(final LaunchVideoInfo videoInfo) {
        RideLog.log("downloadVideo() called, videoInfo===" + videoInfo);
        if (videoInfo == null) {
            return;
        }

        final String url = videoInfo.video;
        if (TextUtils.isEmpty(url)) {
            RideLog.log("empty download url, ignore!!!");
            return;
        }
        if (videoInfo.isExpired()) {
            RideLog.log("video time expired, ignore!!!");
            return;
        }

        // A URL counts as downloaded only after onComplete writes its entry, so a second call can
        // start the same download again while the first is still running.
        if (prefs.contains(url)) {
            RideLog.log("already downloaded, ignore!!!");
            return;
        }

        FragmentActivity activity = activityRef.get();
        if (activity == null || activity.isDestroyed()) {
            RideLog.log("main act destroyed or recycled, ignore!!!");
            return;
        }

        final String downloadName = videoInfo.getDownloadName();
        OneDownManager downloader = new OneDownManager(activity, url, videoDir
                .getAbsolutePath(), downloadName);
        downloader.setListener(new DownloadListener() {
            @Override
            public void onProgress(int currentDownLoadByte, int fileSize) {
            }

            @Override
            public void onComplete(String s, String s1) {
                RideLog.log("completeDownload, s===" + s + ", s1=" + s1);
                // filename is set on the info before it is serialized, so that removeExpiredVideos
                // and getLocalUri can find the file under videoDir.
                videoInfo.filename = downloadName;
                String videoInfoJson = JsonUtils.toJson(videoInfo);
                prefs.put(url, videoInfoJson).apply();
            }

            @Override
            public void onError(String s) {
                RideLog.log("wrongDownload, s===" + s);
            }
        });
        downloader.start();
    }

    public void removeExpiredVideos() {
        Map<String, ?> videoMap = prefs.getAll();
        if (videoMap == null) {
            return;
        }

        boolean needsUpdate = false;
        // Each value is read as JSON through String.valueOf. Entries that do not parse to an info
        // are left in place.
        for (Map.Entry entry : videoMap.entrySet()) {
            String key = (String) entry.getKey();
            String videoInfoJson = String.valueOf(entry.getValue());
            LaunchVideoInfo videoInfo = JsonUtils.fromJson(videoInfoJson, LaunchVideoInfo.class);
            if (videoInfo != null && videoInfo.isExpired()) {
                File f = new File(videoDir, videoInfo.filename);
                // Removals are collected and committed once by apply after the loop. The result of
                // the file delete is only logged.
                prefs.remove(key);

                boolean deleted = f.delete();
                RideLog.log("removeExpiredVideos del " + videoInfo.filename + " ok ?" + deleted);

                if (!needsUpdate) {
                    needsUpdate = true;
                }
            }
        }

        if (needsUpdate) {
            prefs.apply();
        }
    }

    public Uri getLocalUri(String url) {
        if (prefs.contains(url)) {
            // An entry whose JSON does not parse falls through to the original URL.
            String videoInfoJson = prefs.getWithType(url, "");
            LaunchVideoInfo videoInfo = JsonUtils.fromJson(videoInfoJson, LaunchVideoInfo.class);
            if (videoInfo != null) {
                File file = new File(videoDir, videoInfo.filename);
                return Uri.fromFile(file);
            }
        }

        // With no usable record, the original URL is parsed and returned unchanged.
        return Uri.parse(url);
    }
}
