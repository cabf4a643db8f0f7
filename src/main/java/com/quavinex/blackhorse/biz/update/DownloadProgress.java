/*
 * Mutable download progress that UpdateManager updates and hands out through getDownloadProgress.
 */
package com.quavinex.blackhorse.biz.update;

public class DownloadProgress {
    public int percent;
    public long totalSize;
    public boolean changed = true;
}
