/*
 * Worker thread that takes DownloadRequest segments from a shared blocking queue and downloads
 * each segment's byte range into the target file. For each request it opens a connection from the
 * factory, seeks a RandomAccessFile to the start offset, and copies the stream while adding the
 * bytes read to the DownloadInfo progress. It reports progress, success, failure or cancellation
 * to the request's DownloadTask. The progress row is written through the DAO when a segment ends
 * unfinished, and deleted when the full range is done. cancel stops the loop by clearing running
 * and interrupting the thread.
 */
package com.didichuxing.download.task;

import android.content.Context;

import com.didichuxing.download.manager.DownloadUtils;
import com.didichuxing.download.dao.DownloadInfo;
import com.didichuxing.download.dao.DownloadInfoDao;
import com.didichuxing.upgrade.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;

/**
 * 下载器，每个任务的每一条下载线程由一个DownloadDispatcher负责
 */
public class DownloadDispatcher extends Thread {

    private DownloadTask currentTask;

    private Context context;

    //下载线程需要从任务队列取到任务才能执行，持有这个队列
    private BlockingQueue<DownloadRequest> taskQueue;

    private DownloadConnection.Factory callback;

    private DownloadInfoDao dao;

    private DownloadInfo threadInfo;

    private DownloadRequest pendingTask;//当前/待执行的任务

    private volatile boolean running = true;

    /**
     * completed is reset for each request and set once the stream reaches its end; it decides
     * whether the row is saved in the finally block and on interrupt.
     */
    private volatile boolean completed;

    /**
     * 唯一标示，便于打log
     */
    private int index;

    DownloadDispatcher(BlockingQueue<DownloadRequest> taskQueue, DownloadConnection.Factory callback, int index, DownloadInfoDao dao, Context context) {
        this.taskQueue = taskQueue;
        this.callback = callback;
        this.index = index;
        this.dao = dao;
        this.context = context;
    }

    @Override
    public void run() {
        //while循环不断从任务队列中取出任务，然后执行线程的工作内容
        while (running) {
            try {
                setName("DownloadDispatcher-Idle");
                // This blocks until a request is queued. If an interrupt arrives while it waits,
                // threadInfo and currentTask still refer to the previous request, so the catch
                // below saves that request's row again unless it completed, hands it to trackTask,
                // and lets the loop re-check running.
                pendingTask = taskQueue.take();//从任务队列中取出任务
                completed = false;
                setName("DownloadDispatcher-downloading");
                //从任务中取出保存好的下载请求和下载线程信息
                this.threadInfo = pendingTask.getDownloadInfo();

                LogUtils.info("UpgradeSDK_Download", "thread id is " + threadInfo.threadId + " 开始工作");

                currentTask = pendingTask.getTask();
                download();
            } catch (InterruptedException e) {
                e.printStackTrace();

                LogUtils.info("UpgradeSDK_Download", "线程被 " + index + "打断了 completed" + completed);
                if (dao != null && !completed && threadInfo != null) {
                    dao.update(threadInfo);
                }

                if (currentTask != null) {
                    currentTask.trackTask(pendingTask);
                }
            }
        }
    }

    //网络请求读取文件
    private void download() {
        DownloadConnection conn = callback.create(pendingTask.getUrl(),
                pendingTask.getStart(), pendingTask.getEnd());
        RandomAccessFile file = null;
        try {
            conn.connect(false);
            LogUtils.info("UpgradeSDK_Download", "剩余下载的大小:" + DownloadUtils.formatSize(conn.getContentLength()));
            // A non-success response fails with code 1, an unknown length of -1 fails with code 2,
            // and any IOException below fails with code 3.
            if (!conn.isSuccessful()) {//网络响应错误
                currentTask.fail(pendingTask, null, 1);
                return;
            }
            if (conn.getContentLength() == -1) {
                currentTask.fail(pendingTask, null, 2);
                return;
            }
            InputStream is = conn.getInputStream();
            //随机写文件
            file = new RandomAccessFile(this.pendingTask.getFilePath(), "rwd");
            //移动指针
            file.seek(this.pendingTask.getStart());

            transfer(file, is);
        } catch (IOException e) {
            e.printStackTrace();
            currentTask.fail(pendingTask, e, 3);
            LogUtils.error("UpgradeSDK_Download", "download --- " + e.getMessage());
        } finally {
            //保存最终数据
            if (dao != null && !completed) {
                dao.update(threadInfo);
            }
            if (file != null) {
                DownloadUtils.close(file);
            }
            conn.close();
        }
    }

    //从输入流读取字节保存到文件
    private void transfer(RandomAccessFile file, InputStream is)
            throws IOException {
        byte[] buf = new byte[1024 * 100];
        int wall = 0;
        // 循环从输入流中读取数据
        while (running) {
            //1、更新网络状态判断
            if (!DownloadUtils.isNetworkConnected(context)) {
                throw new SocketTimeoutException("网络连接失败");
            }
            //2、判断是否取消
            if (pendingTask.isCanceled()) {
                currentTask.cancel();
                LogUtils.info("UpgradeSDK_Download", "线程 " + threadInfo.threadId + " 取消任务");
                return;
            }
            //3、读取内容
            if ((wall = is.read(buf)) < 0) {
                // 下载完成，移除任务，结束任务
                completed = true;
                LogUtils.info("UpgradeSDK_Download", "线程 " + threadInfo.threadId + " 下载完成" + threadInfo.toString());
                // The row is deleted only when it was stored before (rowId is set) and progress
                // equals the inclusive range, for example start 0, end 99 and 100 bytes read.
                if (threadInfo.rowId != null && threadInfo.end - threadInfo.start + 1 == threadInfo.progress) {
                    dao.delete(threadInfo);
                }
                currentTask.succeed(pendingTask);
                return;
            }
            //4、写入文件
            file.write(buf, 0, wall);
            // 更新游标
            threadInfo.progress += wall;
            // 发送进度回调
            currentTask.publishProgress();
        }
        LogUtils.info("UpgradeSDK_Download", "线程被主动停止了 结束文件读取任务");
    }


    /**
     * 停止线程
     */
    void cancel() {
        // Clearing running ends the transfer loop and the queue loop the next time each checks it.
        running = false;
        // 当线程处于sleep状态的时候可以这样，但若处于文件读取的io和阻塞操作就无效了
        interrupt();
        LogUtils.info("UpgradeSDK_Download", "主动停止线程");
    }
}
