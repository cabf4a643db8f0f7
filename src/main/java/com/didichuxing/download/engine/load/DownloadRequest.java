/*
 * DownloadRequest carries one download's settings (url, listener, progress interval, md5) plus the
 * per-piece fields that DownloadFileManager fills in: byte range, target file, DownloadInfo and
 * the shared DownloadDelivery. Builder creates the template, and copy() produces each piece, which
 * then gets its own range. The cancel flag is volatile so that a cancel from one thread is seen by
 * the dispatcher threads that check isCanceled.
 */
package com.didichuxing.download.engine.load;

import com.didichuxing.download.engine.db.DownloadInfo;

import java.io.File;

public class DownloadRequest implements Comparable<DownloadRequest> {
    private String url;
    private DownloadFileListener listener;
    /**
     * Holds the DownloadDelivery shared by all pieces of one download; getDelivery and setDelivery
     * access it.
     */
    private DownloadDelivery callback;
    private int progressInterval;
    private long startPosition, endPosition;
    private File file;
    private DownloadInfo downloadInfo;
    private String md5;
    /**
     * Volatile because cancelAll sets it on one thread while dispatcher threads read it.
     */
    private volatile boolean canceled = false;

    public String getMd5() {
        return md5;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Range, file, DownloadInfo and delivery stay unset until the manager assigns them.
     */
    public DownloadRequest(Builder builder) {
        this.url = builder.url;
        this.listener = builder.listener;
        this.progressInterval = builder.progressInterval;
        this.md5 = builder.md5;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public int getProgressInterval() {
        return progressInterval;
    }

    public void setProgressInterval(int progressInterval) {
        this.progressInterval = progressInterval;
    }

    public DownloadDelivery getDelivery() {
        return callback;
    }

    public void setDelivery(DownloadDelivery callback) {
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public DownloadFileListener getListener() {
        return listener;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * The copy keeps url, listener, delivery, interval and md5, but not the range, file,
     * DownloadInfo or canceled flag, so a canceled template still yields uncanceled copies.
     */
    public DownloadRequest copy(){
        return new DownloadRequest(this);
    }

    public DownloadRequest(DownloadRequest request) {
        this.url = request.url;
        this.listener = request.listener;
        this.callback = request.callback;
        this.progressInterval = request.progressInterval;
        this.md5 = request.md5;
    }


    @Override
    public int compareTo(DownloadRequest o) {
        return 1;
    }

    /**
     * Fluent builder for the template request; builder() applies the interval default.
     */
    public static class Builder {
        private String url;
        private DownloadFileListener listener;
        private int progressInterval;
        private String md5;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder progressInterval(int interval) {
            this.progressInterval = interval;
            return this;
        }

        public Builder listener(DownloadFileListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public DownloadRequest builder() {
            // Only 0 is replaced by 100; any other value, negatives included, is kept.
            if (progressInterval == 0) progressInterval = 100;
            return new DownloadRequest(this);
        }

    }
}
