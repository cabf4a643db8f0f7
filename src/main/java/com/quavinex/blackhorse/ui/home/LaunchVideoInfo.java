package com.quavinex.blackhorse.ui.home;

import com.google.gson.annotations.SerializedName;

/**
 * One launch video: where it is downloaded from, until when it may be shown, and, once
 * downloaded, the name of its local file.
 */
public class LaunchVideoInfo {

    @SerializedName("video")
    public String video;

    /**
     * End of the showing period, in milliseconds; 0 means no end.
     */
    @SerializedName("endTime")
    public long endTime;

    @SerializedName("filename")
    public String filename;

    public boolean isExpired() {
        return endTime > 0 && System.currentTimeMillis() > endTime;
    }

    /**
     * The local file name: the video's URL hash, with the extension of the URL's last path part.
     */
    public String getDownloadName() {
        String url = video == null ? "" : video;
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        String ext = dot >= 0 ? last.substring(dot) : ".mp4";
        return Integer.toHexString(url.hashCode()) + ext;
    }
}
