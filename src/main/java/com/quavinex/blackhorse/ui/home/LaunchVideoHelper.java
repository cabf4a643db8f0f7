/*
 * Caches launch videos on local storage and maps video URLs to local file URIs. downloadVideo
 * fetches a video into a private app directory. On completion it stores the LaunchVideoInfo as
 * JSON in a preference file keyed by the video URL, and that key's presence marks the video as
 * downloaded. buildVideoUri reads the same key to return a file URI, falling back to the remote
 * URL. removeExpiredVideos drops expired entries and deletes their files. The activity is held
 * through a WeakReference, so the helper does not keep it reachable.
 */
package com.quavinex.blackhorse.ui.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.utils.JsonUtil;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.download.api.OneDownload;
import com.didi.sdk.download.listener.DownloadListener;
import com.didichuxing.dfbasesdk.utils.SPHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

public class LaunchVideoHelper {

    private final WeakReference<FragmentActivity> weakAct;

    private final SPHelper spHelper;
    private final File videoFolder;

    public LaunchVideoHelper(FragmentActivity act) {
        this.weakAct = new WeakReference<>(act);
        // The preference file and video directory use fixed names, so every helper instance shares
        // the same cache.
        this.spHelper = new SPHelper(act, "launch_videos_sp");
        this.videoFolder = act.getDir("launch_videos", Context.MODE_PRIVATE);
    }

    public void downloadVideo(final LaunchVideoInfo info) {
        LogUtils.d("downloadVideo() called, videoInfo===" + info);
        if (info == null) {
            return;
        }

        final String url = info.video;
        if (TextUtils.isEmpty(url)) {
            LogUtils.d("empty download url, ignore!!!");
            return;
        }

        if (info.isExpired()) {
            LogUtils.d("video time expired, ignore!!!");
            return;
        }

        // Only a completed download writes the URL key. Failed downloads leave nothing behind and
        // are tried again on a later call.
        if (spHelper.contains(url)) {
            LogUtils.d("already downloaded, ignore!!!");
            return;
        }
        //下载视频
        FragmentActivity act = weakAct.get();
        // OneDownload is built from the activity, so a collected or destroyed activity aborts the
        // download.
        if (act == null || act.isDestroyed()) {
            LogUtils.d("main act destroyed or recycled, ignore!!!");
            return;
        }
        final String filename = info.getDownloadName();
        OneDownload download = new OneDownload(act, url, videoFolder.getAbsolutePath(), filename);
        download.setListener(new DownloadListener() {
            @Override
            public void onProgress(int totalLength, int currentProgress) {
            }

            @Override
            public void onComplete(String s, String s1) {
                LogUtils.d("completeDownload, s===" + s + ", s1=" + s1);
                // filename is recorded only on success and saved in the JSON. buildVideoUri and
                // removeExpiredVideos read it back to locate the file.
                info.filename = filename;
                String infoJson = JsonUtil.jsonFromObject(info);
                spHelper.put(url, infoJson).apply();
            }

            @Override
            public void onError(String s) {
                LogUtils.d("wrongDownload, s===" + s);
            }
        });
        download.downLoad();
    }

    /**
     * 清除掉已经过期的视频
     */
    public void removeExpiredVideos() {
        Map<String, ?> urlVideoMap = spHelper.getAll();
        if (urlVideoMap == null) {
            return;
        }
        // Tracks whether any entry was removed, so apply() runs once after the loop and only when
        // needed.
        boolean hasTrue = false;
        Set<? extends Map.Entry<String, ?>> entrySet = urlVideoMap.entrySet();
        for (Map.Entry<String, ?> entry : entrySet) {
            String key = entry.getKey();
            String json = String.valueOf(entry.getValue());
            // Entries whose JSON does not parse come back null and are left in place.
            LaunchVideoInfo info = JsonUtil.objectFromJson(json, LaunchVideoInfo.class);
            if (info != null && info.isExpired()) {
                //已经过期了的视频
                File oldFile = new File(videoFolder, info.filename);
                spHelper.remove(key);
                boolean isDeleteOk = oldFile.delete();
                hasTrue = true;
                LogUtils.d("removeExpiredVideos del " + info.filename + " ok ?" + isDeleteOk);
            }
        }
        if (hasTrue) {
            spHelper.apply();
        }
    }

    /**
     * A recorded URL maps to a file URI for its saved filename inside the launch_videos directory.
     * Unknown URLs, or entries whose JSON does not parse, fall back to Uri.parse of the URL
     * itself.
     */
    public Uri buildVideoUri(String url) {
        if (spHelper.contains(url)) {
            String json = spHelper.getWithType(url, "");
            LaunchVideoInfo info = JsonUtil.objectFromJson(json, LaunchVideoInfo.class);
            if (info != null) {
                return Uri.fromFile(new File(videoFolder, info.filename));
            }
        }
        return Uri.parse(url);
    }

}
