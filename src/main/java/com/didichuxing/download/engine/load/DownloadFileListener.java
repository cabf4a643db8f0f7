package com.didichuxing.download.engine.load;

import java.io.File;

/**
 * What a download request tells its caller: progress in percent, the finished file, a failure
 * with its code, a cancel.
 */
public interface DownloadFileListener {

    void onComplete(File file);

    void onFail(Throwable t, int errCode);

    void onCancel();

    void onProgress(int progress);
}
