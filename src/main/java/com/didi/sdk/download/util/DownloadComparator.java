/*
 * Pluggable check of a downloaded file by path, used instead of MD5.
 */
package com.didi.sdk.download.util;

/**
 * 检查下载文件是否完整
 */
public interface DownloadComparator {
    boolean isSame(String filePath);
}
