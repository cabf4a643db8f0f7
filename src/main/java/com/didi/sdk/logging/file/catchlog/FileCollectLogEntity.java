/*
 * Builds a one-line log description of the files matched by one name pattern, collecting their
 * names once at construction.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import java.io.File;

public class FileCollectLogEntity {
    private File[] files;
    private StringBuilder fileNames;
    private String reg;

    public FileCollectLogEntity(File[] files, String reg) {
        this.files = files;
        // A null or empty array records the text "null". Otherwise each name is followed by a
        // comma, so files a.log and b.log give "a.log,b.log,".
        if (files == null || files.length == 0) {
            fileNames = new StringBuilder("null");
        } else {
            fileNames = new StringBuilder();
            for (int i = 0, len = files.length; i < len; i++) {
                File f = files[i];
                fileNames.append(f.getName());
                fileNames.append(",");
            }
        }
        this.reg = reg;
    }

    @Override
    public String toString() {
        // The reg part is left out when the pattern is null or empty.
        if (TextUtils.isEmpty(reg)) {
            return "FileCollectLogEntity{" +
                    "files=" + fileNames.toString() +
                    '}';
        }
        return "FileCollectLogEntity{" +
                "files=" + fileNames.toString() +
                ", reg='" + reg + '\'' +
                '}';
    }
}
