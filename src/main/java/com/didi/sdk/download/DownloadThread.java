/*
 * Downloads one byte range of a remote file over HTTP and writes it into a shared local file at
 * the matching offset, reporting progress to the owning Downloader. Each thread gets a 1-based
 * index and a block size. Its range starts at blockSize*(index-1) plus the bytes already written
 * for that block, so a restart resumes in the middle of the block. Each buffer read is written
 * under a file-channel lock, and then the thread's counter, Downloader.update and
 * Downloader.addDownloaded are advanced. The loop ends at end of stream or when the Downloader
 * reports cancellation, and finished is set only if the loop exits without an exception.
 */
package com.didi.sdk.download;

import android.content.Context;
import android.net.ConnectivityManager;

import com.didi.sdk.download.util.DownloadLog;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {
    private URL url;
    private File targetFile;
    /**
     * Length of every block. The last block's range end can point past the file's last byte.
     */
    private int blockSize;
    /**
     * Bytes of this thread's block already in the file. It starts at the resume value and grows by
     * each buffer written.
     */
    private AtomicInteger downloadedBytes;
    private Downloader downloader;
    /**
     * 1-based block number. It chooses which slice of the file this thread owns.
     */
    private int threadIndex = -1;
    /**
     * Becomes true only after the read loop exits normally, whether by end of stream or by
     * cancellation.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    private Context context;

    ConnectivityManager connectivityManager;



    /**
     * downloadedBytes is the offset already completed inside this block, not a position in the
     * whole file.
     */
    public DownloadThread(Context appCtx, Downloader downloader, URL url, File outputFile, int blockSize, int downloadedBytes, int threadIndex) {
        this.url = url;
        this.targetFile = outputFile;
        this.blockSize = blockSize;
        this.downloader = downloader;
        this.threadIndex = threadIndex;
        this.downloadedBytes = new AtomicInteger(downloadedBytes);
        this.context = appCtx;
        connectivityManager = (ConnectivityManager) appCtx.getSystemService(Context.CONNECTIVITY_SERVICE);


    }

    @Override
    public void run() {

        // When the block is already complete, run does nothing and finished stays false, so
        // callers must also check isAlive.
        if (downloadedBytes.get() < blockSize) {//未下载完成
            RandomAccessFile randOut = null;
            InputStream is = null;
            FileLock lock = null;

            OkHttpClient client = new OkHttpClient();
            client.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            // Example: blockSize 1000, threadIndex 2 and 300 bytes done give startPos 1300 and
            // endPos 1999. The Range end is inclusive.
            int startPos = blockSize * (threadIndex - 1) + downloadedBytes.get();//开始位置
            int endPos = blockSize * threadIndex - 1;//结束位置

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Accept", "*/*")
                    .addHeader("Accept-Language", "zh-CN")
                    .addHeader("Referer", url.toString())
                    .addHeader("Charset", "UTF-8")
                    .addHeader("Range", "bytes=" + startPos + "-" + endPos)//断点续传
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)")
                    .build();
            // Declared outside the try so that the finally block can close it.
            FileChannel ch = null;

            try {
                Response response;
                DownloadLog.info("DownloadThread", "run()", threadIndex + "建立连接",downloader.toString());
                response = client.newCall(request).execute();
                is = response.body().byteStream();
                // 206 is accepted for any range. 200 is accepted only when startPos is 0, because
                // a whole-file body then begins at the right offset. A fresh thread 1 may get 200,
                // but thread 2 getting 200 throws instead of writing file-start bytes at offset
                // 1000.
                if (response.code() != 206 && (response.code() != 200 || startPos != 0)) {//服务器未按范围返回(从头下载时可整体返回)
                    throw new IOException("unexpected response code " + response.code());
                }

                // offset holds the byte count of the last read, not a file position.
                byte[] buf = new byte[10 * 1024];
                int offset = 0;
                DownloadLog.info("DownloadThread", "run()", threadIndex + " starts to download from position " + startPos,downloader.toString());

                // In "rwd" mode every content write is pushed synchronously to storage.
                randOut = new RandomAccessFile(targetFile, "rwd");
                ch = randOut.getChannel();

                // The file was preallocated to the full size, so each thread can seek straight
                // into its own block.
                randOut.seek(startPos);//直接定位到目标字节

                DownloadLog.info("DownloadThread", "run()", threadIndex + "进入循环",downloader.toString());
                // Cancellation is checked only before each read. A read that is already blocked is
                // not interrupted.
                while (!downloader.isCancelled() && (offset = is.read(buf)) != -1) {

                    // Overlapping locks from other threads' channels throw. Each failed attempt
                    // waits 50 ms, for at most 20 attempts, about one second per buffer.
                    for (int i = 0; i < 20 && !downloader.isCancelled(); i++) {
                        try {
                            lock = ch.tryLock();
                            break;
                        } catch (Exception e) {
                            if (i < 20) {
                                sleep(50);
                            } else {
                                DownloadLog.error("DownloadThread", "run() 文件被强制占用",threadIndex + ":" + e,downloader.toString());
                                throw e;
                            }
                        }
                    }

                    // Writes only the bytes just read, at the file pointer, which advances from
                    // startPos.
                    randOut.write(buf, 0, offset);

                    // Released before progress reporting, so the lock covers only the write.
                    lock.release();
                    // The per-thread counter must be updated first: update receives the cumulative
                    // block progress, while addDownloaded receives only this buffer's delta for
                    // the overall total.
                    downloadedBytes.addAndGet(offset);//下载字节累加
                    downloader.update(threadIndex, downloadedBytes.get());//更新下载进度
                    downloader.addDownloaded(offset);//把已下载的字节数量累加到下载器中
                }
                DownloadLog.info("DownloadThread", "run()", threadIndex + "跳出循环",downloader.toString());



                // Cancellation and end of stream both reach this point. Only the log message
                // differs.
                if (downloader.isCancelled()) {
                    DownloadLog.info("DownloadThread", "run()", "thread " + this.threadIndex + "  暂停  " + startPos,downloader.toString());

                } else {
                    DownloadLog.info("DownloadThread", "run()", "thread " + this.threadIndex + "  结束  " + startPos,downloader.toString());
                }
                this.finished.set(true);

            } catch (Exception e) {
                e.printStackTrace();
                DownloadLog.error("DownloadThread", "run() 异常",threadIndex + ":" + e,downloader.toString());
            } finally {
                try {
                    // The validity check keeps an already released lock from being released again.
                    if (lock != null && lock.isValid()) {
                        lock.release();
                    }
                    if (ch != null) {
                        ch.close();
                    }
                    if (randOut != null) {
                        randOut.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }//end run

    /**
     * True only after a normal loop exit. It does not prove the whole block arrived.
     */
    public boolean isFinished() {
        return this.finished.get();
    }



}
