package com.didichuxing.download.engine;

/**
 * Builds a download engine.
 */
public interface DownloadEngineFactory {

    DownloadEngine create();
}
