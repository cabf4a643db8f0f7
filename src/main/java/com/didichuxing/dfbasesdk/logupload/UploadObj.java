package com.didichuxing.dfbasesdk.logupload;

import android.text.TextUtils;

import java.util.List;

/**
 * One batch of stored log rows to upload: the rows' ids (handed back to the database thread with
 * the result) and the JSON body that carries them.
 */
public class UploadObj {
    public List<Object> ids;
    public String jsonBody;

    public boolean needUpload() {
        return ids != null && !ids.isEmpty() && !TextUtils.isEmpty(jsonBody);
    }
}
