package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A pushed request for the listing of the log directory, read from JSON like {@link UploadCommand};
 * its timestamp is in milliseconds.
 */
public class TreeCommand {
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("timestamp")
    private long timestamp;

    public boolean hasTaskId() {
        return !TextUtils.isEmpty(taskId);
    }

    public String getTaskId() {
        return taskId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
