/*
 * Builds a JSON-ready tree for a file or directory by recursing through directory contents, with
 * size and modification time stored as decimal strings.
 */
package com.didi.sdk.logging.file.catchlog;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileEntry {
    @SerializedName("name")
    private String name;

    @SerializedName("size")
    private String size;

    @SerializedName("modified")
    private String lastModified;

    @SerializedName("is_dir")
    private boolean isDir;

    @SerializedName("subpaths")
    private List<FileEntry> subPaths;

    public FileEntry(File file) {
        this.name = file.getName();
        this.size = String.valueOf(file.length());
        this.lastModified = String.valueOf(file.lastModified());
        isDir = file.isDirectory();
        // Only directories get a subpaths list. For plain files it stays null, and Gson leaves
        // null fields out of the JSON.
        if (isDir) {
            subPaths = new ArrayList<>();
            File[] files = file.listFiles();
            // A directory that cannot be listed keeps its empty list.
            if (files == null) {
                return;
            }
            for (File subFile : files) {
                subPaths.add(new FileEntry(subFile));
            }
        }
    }
}
