/*
 * Plain record of one download thread's byte range within a file and the bytes it has written so
 * far, stored and reloaded through DownloadInfoDao.
 */
package com.didichuxing.download.dao;

public class DownloadInfo {

    public Long rowId;

    public int threadId; //下载器id

    public String url; //下载器网络标识

    public long start; //开始点

    public long end;//结束点

    public long progress;//progress

    public long fileSize;

    public long size;

    public static DownloadInfo create(String url, long start, long end, int threadId, long fileSize) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.start = start;
        info.end = end;
        // The range is inclusive at both ends, so start 0 and end 99 give a size of 100.
        info.size = end - start + 1;
        info.threadId = threadId;
        info.fileSize = fileSize;
        return info;
    }

    @Override
    public String toString() {
        return "DownloadInfo{ " +
                ", threadId= " + threadId +
                ", url= \'" + url + '\'' +
                ", start= " + start +
                ", end= " + end +
                ", progress= " + progress +
                ", fileSize= " + fileSize +
                ", size= " + size +
                " }";
    }
}
