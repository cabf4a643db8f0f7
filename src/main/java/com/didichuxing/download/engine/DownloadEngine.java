package com.didichuxing.download.engine;

import com.didichuxing.download.engine.load.DownloadRequest;

import java.io.File;

/**
 * A download engine: downloads the file a request names (ranges on several threads, resumed from
 * its saved progress), gives a finished file by url, and stops.
 */
public interface DownloadEngine {

    void cancelAll();

    File getDownloadFile(String url);

    void downloadFile(DownloadRequest request);

    void release();
}
