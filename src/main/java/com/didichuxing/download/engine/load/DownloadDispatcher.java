/*
 * Worker thread that downloads one byte range at a time. It blocks on a shared queue of segment
 * requests, fetches each range over HTTP and writes it into the target file at the segment's start
 * offset. After each buffer it adds to the segment's DownloadInfo progress and reports through the
 * request's DownloadDelivery, which also receives cancel, failure and completion. When a segment
 * stops before the end of its stream, its DownloadInfo is saved through the DAO; a finished one
 * has its stored record deleted. quit ends the loop and interrupts a blocked take.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;

import com.didichuxing.download.engine.Utils;
import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;

public class DownloadDispatcher extends Thread {

    private static final String IDLE_THREAD_NAME = "DownloadDispatcher-Idle";
    private static final String THREAD_NAME = "DownloadDispatcher-downloading";
    private static final String TAG = "UpgradeSDK_Download";
    private static final int BUFFER_SIZE = 100 * 1024; //缓存大小


    private BlockingQueue<DownloadRequest> blockingDeque;
    private int threadId;
    /**
     * 主要是网络 访问HttpClient 实现类
     */
    private HttpClient.HttpFactory factory;
    /**
     * 默认没有完成下载
     */
    private volatile boolean completed;
    /**
     * 线程是否在运行中
     */
    private volatile boolean isRunning = true;
    /**
     * 任务结束 把进度存储
     */
    private DownloadDao downloadDao;
    private DownloadInfo downloadInfo;
    private DownloadDelivery delivery;
    private Context context;
    private DownloadRequest request;

    DownloadDispatcher(BlockingQueue<DownloadRequest> blockingDeque,  HttpClient.HttpFactory factory, final int threadId, DownloadDao dao, Context context) {
        this.blockingDeque = blockingDeque;
        this.factory = factory;
        this.threadId = threadId;
        this.downloadDao = dao;
        this.context = context;
    }

    @Override
    public void run() {
        while (isRunning) {

            try {

                // The thread name shows whether it is waiting or downloading.
                setName(IDLE_THREAD_NAME);

                // Blocks until a segment is available. The interrupt in quit breaks this wait with
                // an InterruptedException.
                request = blockingDeque.take();
                // Reset for each request, so progress is saved for any segment that does not reach
                // the end of its stream.
                completed = false;

                setName(THREAD_NAME);
                downloadInfo = request.getDownloadInfo();
                UpLogger.d(TAG,"thread id is " + downloadInfo.threadId + " 开始工作");
                delivery = request.getDelivery();

                execute();

            } catch (InterruptedException e) {
                e.printStackTrace();
                UpLogger.d(TAG,"线程被 " + threadId + "打断了 completed" + completed);
                // The loop rechecks isRunning after this, so after quit the thread ends, while a
                // plain interrupt leaves it waiting for the next request.
                if (downloadDao != null && !completed && downloadInfo != null) {
                    downloadDao.update(downloadInfo);
                }
                if (delivery != null) {
                    delivery.remove(request);
                }
            }
        }
    }

    private void execute() {

        // The client is created for this segment's start and end positions only.
        HttpClient httpClient = factory.create(request.getUrl(), request.getStartPosition(), request.getEndPosition());

        RandomAccessFile file = null;
        try {
            httpClient.execute(false);

            UpLogger.d(TAG, "剩余下载的大小:" + Utils.getPrintSize(httpClient.getContentLength()));

            // Code 1 means an unsuccessful response. Code 2 means the server gave no content
            // length (-1).
            if (!httpClient.isSuccess()) {
                delivery.onFail(request, null, 1);
                return;
            } else if (httpClient.getContentLength() == -1) {
                delivery.onFail(request, null, 2);
                return;
            }

            InputStream input = httpClient.getBody();
            // Mode "rwd" writes each content update to storage synchronously. Seeking to the start
            // position lets several threads fill their own ranges of the same file.
            file = new RandomAccessFile(request.getFile(), "rwd");
            file.seek(request.getStartPosition());

            transferData(file, input);

        } catch (IOException e) {
            e.printStackTrace();
            delivery.onFail(request, e, 3);
            UpLogger.e(TAG, "download --- " + e.getMessage());
        } finally {
            // Runs after a failure, a cancel or an early return as well. Only a segment that
            // reached the end of its stream skips saving.
            if (downloadDao != null && !completed)
                downloadDao.update(downloadInfo);

            if (file != null) Utils.close(file);

            // Closed whether the transfer succeeded or failed.
            httpClient.close();
        }

    }

    /**
     * 写入文件
     */
    private void transferData(RandomAccessFile file, InputStream input) throws IOException {
        int length;
        byte[] buffer = new byte[BUFFER_SIZE];

        while (isRunning) {
            // Checked before each read. The timeout exception is caught in execute and reported as
            // failure code 3.
            if (!Utils.isNetworkAvailable(context)) {
                // 断网
                throw new SocketTimeoutException("网络连接失败");
            }
            if (request.isCanceled()) {
                delivery.onCancel();
                UpLogger.d(TAG, "线程 " + downloadInfo.threadId + " 取消任务");
                return;
            } else if ((length = input.read(buffer)) < 0) {

                completed = true;
                UpLogger.d(TAG, "线程 " + downloadInfo.threadId + " 下载完成" + downloadInfo);

                // The record is deleted only if it was stored (id is not null) and progress covers
                // the whole range: start 1000 and end 1999 need progress 1000.
                if (downloadInfo.id != null && downloadInfo.end - downloadInfo.start + 1 == downloadInfo.progress) {
                    downloadDao.delete(downloadInfo); //删除数据库保存记录
                }

                delivery.onComplete(request);
                return;
            }

            file.write(buffer, 0, length);

            downloadInfo.progress += length;
            // Adds the bytes just written to this segment's progress, then lets the delivery
            // recompute the overall percentage.
            delivery.notifyProgress();
        }

        // Reached only when quit cleared isRunning during a transfer. The finally block in execute
        // then saves the unfinished progress.
        UpLogger.d(TAG, "线程被主动停止了 结束文件读取任务");

    }

    /**
     * 主动停止文件下载
     */
    void quit() {
        // Cleared first so both loops stop, then interrupt wakes a thread blocked in take.
        isRunning = false;
        interrupt(); // 阻塞是可以中断
        UpLogger.d(TAG, "主动停止线程");
    }
}
