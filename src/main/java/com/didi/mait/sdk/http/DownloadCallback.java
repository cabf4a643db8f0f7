package com.didi.mait.sdk.http;

import java.io.File;

/**
 * The stages of one file download: started, progress (0 to 1), the saved file, or the failure.
 */
public interface DownloadCallback {

    void onStart();

    void onProgress(float progress);

    void onSucceed(File file);

    void onFailed(Exception e);
}
