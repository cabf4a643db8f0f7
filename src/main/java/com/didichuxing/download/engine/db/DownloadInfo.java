/*
 * Holds the state of one download segment: the byte range a thread fetches, how much of it is done
 * and the total file size. The dispatcher stores and deletes these records through its DAO.
 */
package com.didichuxing.download.engine.db;

public class DownloadInfo {
    /**
     * 下载id
     */
    public Long id;
    /**
     * 线程id 每个任务都有一个 id
     */
    public int threadId;
    /**
     * 下载链接
     */
    public String url;
    /**
     * 开始位置
     */
    public long start;
    /**
     * 结束位置
     */
    public long end;
    /**
     * 文件总大小
     */
    public long fileSize;
    /**
     * 进度
     */
    public long progress;
    /**
     * 需要下载的大小
     */
    public long size;

    /**
     * The range includes both ends, so size is end - start + 1: start 0 and end 1023 give 1024
     * bytes. progress stays 0 and id stays null, and the dispatcher skips deleting a record whose
     * id is null.
     */
    public static DownloadInfo builder(String url, long start, long end, int id, long fileSize) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.start = start;
        info.end = end;
        info.size = end - start + 1;
        info.threadId = id;
        info.fileSize = fileSize;
        return info;
    }

    @Override
    public String toString() {
        return "DownloadInfo{ " +
                ", threadId= " + threadId +
                ", url= '" + url + '\'' +
                ", start= " + start +
                ", end= " + end +
                ", progress= " + progress +
                ", fileSize= " + fileSize +
                ", size= " + size + " " +
                '}';
    }
}
