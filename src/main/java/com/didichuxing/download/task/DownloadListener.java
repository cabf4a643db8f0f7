/*
 * Callbacks for a download's outcome, which DownloadTask posts on the main thread.
 */
package com.didichuxing.download.task;

import java.io.File;

public interface DownloadListener {

    void onProgress(int progress);

    void onFinish(File file);

    void onError(Throwable e, int errorCode);

    void onCancel();
}
