/*
 * Holds one DownloadManager row as read by DownloadStateHelper: the download id, local file URI,
 * status, byte counts and failure reason.
 */
package com.didi.ride.playcore.compat.download;

import android.net.Uri;

/**
 * A snapshot of the current state of a download.
 */
@SuppressWarnings("unused")
class DownloadState {

  private final long id;
  private Uri fileUri;
  private int status;
  private long downloadedBytes;
  private long totalBytes;
  /**
   * Reason code from the row when the status is failed, otherwise 0.
   */
  private int errCode;

  /**
   * Fields are set only here; the class has no setters.
   */
  public DownloadState(long id, Uri fileUri, int status, long downloadedBytes, long totalBytes,
                       int errCode) {
    this.id = id;
    this.fileUri = fileUri;
    this.status = status;
    this.downloadedBytes = downloadedBytes;
    this.totalBytes = totalBytes;
    this.errCode = errCode;
  }

  public long getId() {
    return id;
  }

  public Uri getFileUri() {
    return fileUri;
  }

  public int getStatus() {
    return status;
  }

  public long getDownloadedBytes() {
    return downloadedBytes;
  }

  public int getErrCode() {
    return errCode;
  }

  /**
   * Leaves out the id.
   */
  @Override
  public String toString() {
    return "DownloadState{"
        + "fileUri=" + fileUri
        + ", status=" + status
        + ", downloadedBytes=" + downloadedBytes
        + ", totalBytes=" + totalBytes
        + ", errCode=" + errCode
        + '}';
  }
}
