/*
 * Records one pending slice upload, which Gson serializes with the field names as JSON keys.
 * zipFileName holds the file's absolute path as passed by the uploader.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

public class UploadTaskEntity {
    private String taskId;
    private String phone;
    private String zipFileName;
    private int catchType;
    private int sliceId;
    private long startPos;
    private long endPos;

    public UploadTaskEntity(String taskId, String phone, String zipFilePath, int catchType, int sliceid, long startPos, long endPos) {
        this.taskId = taskId;
        this.phone = phone;
        this.zipFileName = zipFilePath;
        this.catchType = catchType;
        this.sliceId = sliceid;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public boolean isValid() {
        // Needs a non-empty taskId, phone and path and a non-empty byte range with 0 ≤ startPos <
        // endPos. For example, startPos 0 with endPos 0 is rejected, while 100 with 200 passes.
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(zipFileName) && startPos >= 0 && endPos > 0 && startPos < endPos) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "UploadTaskEntity{" +
                "taskId='" + taskId + '\'' +
                ", phone='" + phone + '\'' +
                ", zipFileName='" + zipFileName + '\'' +
                ", catchType=" + catchType +
                ", sliceid=" + sliceId +
                ", startPos=" + startPos +
                ", endPos=" + endPos +
                '}';
    }
}
