/*
 * Collects FileEntry trees under a millisecond timestamp and serializes them with Gson as an
 * object with the keys timestamp and data.
 */
package com.didi.sdk.logging.file.catchlog;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FileTreeReport {
    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("data")
    private List<FileEntry> fileEntries;

    public FileTreeReport() {
        // Set once here, so it marks when the report was created, not when it is sent.
        timestamp = String.valueOf(System.currentTimeMillis());
        fileEntries = new ArrayList<>();
    }

    public void addEntry(FileEntry entry) {
        fileEntries.add(entry);
    }

    public String toJson2() {
        return new Gson().toJson(this);
    }
}
