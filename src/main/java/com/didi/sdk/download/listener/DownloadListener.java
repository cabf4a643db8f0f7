package com.didi.sdk.download.listener;

/**
 * Callbacks fired by OneDownManager as the download service reports back.
 */
public interface DownloadListener {

    /**
     * notify progress
     *
     * @param larget     the larget size of the entity
     * @param downloaded size of has been downloaded.
     */
    void onProgress(int larget, int downloaded);

    /**
     * notify error message,when something is wrong,excute this callback
     * it means that download fails
     *
     * @param message error message
     */
    void onError(String message);

    /**
     * notify the result of download ,when downloading finished ,excute this callback
     * it means that download is completed
     *
     * @param fileDir path of the downloaded file
     * @param md5     md5 of the file
     */
    void onComplete(String fileDir, String md5);

}
