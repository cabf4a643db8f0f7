/*
 * Mutable download progress record; success starts true, path starts null, and progress and total
 * start at 0.
 */
package com.quavinex.blackhorse.biz.update;

public class DownloadStatus {
    public int progress;
    public long total;
    public boolean success = true;
    public String path;
}
