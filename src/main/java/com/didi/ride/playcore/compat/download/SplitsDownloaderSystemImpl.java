/*
 * Downloads split packages through the system DownloadManager and reports byte progress for one
 * install session. downloadSplits first sums the sizes of all splits. Splits without an available
 * update count as already downloaded, and each remaining split gets a hidden download request plus
 * a listener on the shared SystemDownloadStateUpdatedRegistry. When a download succeeds, the
 * listener copies the content into the split's session file, checks its SHA-1, creates a
 * placeholder file, and then adds the bytes to the progress total. mDownloadStates is shared by
 * enqueueing, the listeners and cancellation, and its keys are the system request ids to remove.
 */
package com.didi.ride.playcore.compat.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.didi.ride.playcore.compat.internal.SplitInstallSessionManager;
import com.didi.ride.playcore.compat.internal.SplitsFileSystem;
import com.didi.ride.playcore.compat.model.InternalStackTrace;
import com.didi.ride.playcore.compat.model.SplitUpdateInfo;
import com.didi.ride.playcore.compat.utils.FileUtils;
import com.didi.ride.playcore.compat.utils.JsonUtils;
import com.didi.ride.playcore.compat.util.DigestUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class SplitsDownloaderSystemImpl extends SplitsDownloader {

    private final DownloadManager mDownloadManager; //下载管理器

    private final SystemDownloadStateUpdatedRegistry mDownloadStateRegistry;//状态管理

    private final SplitsFileSystem mFileSystem;
    private final Context mContext;
    private final int mSessionId;//会话ID

    /**
     * This total grows by the size of each skipped split and by the downloaded bytes of each
     * verified download, and it is reported against mTotalBytesToDownload.
     */
    private long mBytesDownloaded = 0; //已下载的文件总大小

    private long mTotalBytesToDownload = 0; //需要下载的字节总数

    /**
     * 保存每个下载任务ID的下载状态
     */
    private final Map<Long, DownloadState> mDownloadStates = new HashMap<>();


    /**
     * 构造方法
     *
     * @param context               Application
     * @param pkgName               包名
     * @param fileSystem            文件系统目录管理类
     * @param sessionManager        session管理类
     * @param sessionId             下载的ID
     * @param splitsToDownload      需要下载的模块
     * @param targetLanguages       目标插件语言
     * @throws PackageManager.NameNotFoundException PackageManager.NameNotFoundException
     */
    public SplitsDownloaderSystemImpl(Context context,
                                      String pkgName,
                                      SplitsFileSystem fileSystem,
                                      SplitInstallSessionManager sessionManager,
                                      int sessionId,
                                      List<String> splitsToDownload,
                                      List<String> targetLanguages) throws PackageManager.NameNotFoundException {
        // The base class receives every argument; this class keeps its own copies of the context,
        // file system and session id for the download callbacks.
        super(context, sessionId, pkgName, fileSystem, sessionManager, splitsToDownload,
                targetLanguages);
        this.mContext = context;
        this.mFileSystem = fileSystem;
        this.mSessionId = sessionId;
        //获取下载状态注册单例
        this.mDownloadStateRegistry = SystemDownloadStateUpdatedRegistry.getInstance(context);
        this.mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * 取消下载,从系统的下载队列中移除所有此下载的下载条目
     */
    @Override
    public void cancelDownload() {
        // The base cancellation runs first, then every system download enqueued by this instance
        // is removed.
        super.cancelDownload();
        cancelInternal();
    }

    @Override
    public List<File> getDownloadedSplits() throws IllegalStateException {
        return null;
    }

    private void cancelInternal() {
        // The request ids are copied into a long array for DownloadManager.remove. With no
        // enqueued downloads, an empty array is passed.
        long[] ids = new long[mDownloadStates.size()];
        int index = 0;
        for (long id : mDownloadStates.keySet()) {
            ids[index++] = id;
        }
        mDownloadManager.remove(ids);
    }

    /**
     * 开启下载模块文件
     *
     * @param splitsToDownload 需要下载的模块列表
     */
    @Override
    protected void downloadSplits(List<SplitUpdateInfo> splitsToDownload) {
        sLogger.i("startDownloadSplits...: " + JsonUtils.encode(splitsToDownload));
        //计算需要下载的总大小
        long totalBytes = 0;
        for (SplitUpdateInfo split : splitsToDownload) {
            //计算需下载的apk总字节数
            totalBytes += split.size();
        }
        // Example: sizes 100, 200 and 300 with the first needing no update give a total of 600.
        // Progress is then reported as 100/600 right away, and it rises as downloads finish.
        mTotalBytesToDownload = totalBytes;

        //下载指定的文件
        for (final SplitUpdateInfo updateInfo : splitsToDownload) {
            // A split with no update available is not fetched; its full size is counted as done
            // and progress is reported at once.
            if (!updateInfo.updateAvailable()) {
                mBytesDownloaded += updateInfo.size();
                updateAndReportDownloadStatus(mBytesDownloaded, mTotalBytesToDownload);
                continue;
            }
            final File splitFile;
            try {
                // The target file is resolved before anything is enqueued for this split. On
                // failure the method returns, so later splits are never enqueued and the final
                // progress report is skipped.
                splitFile = mFileSystem.splitFile(updateInfo.splitPath());
            } catch (IOException e) {
                sLogger.e(e, "create split file failed.");
                InternalStackTrace.traceSessionStatus(mSessionId, "API_NOT_AVAILABLE",
                        "Create split file failed: " + e.getMessage());
                //直接进行错误的提醒
                reportDownloadFailed();
                return;
            }
            // Each request id is stored with a null state as soon as it is enqueued, so
            // cancelInternal can remove it before it completes. The listener only receives states
            // whose id matches this request.
            sLogger.i("start download split: %s", updateInfo.splitPath());
            //创建下载任务
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.splitUrl()));
            //下载时不显示到通知栏
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                    //不在系统下载界面中显示
                    .setVisibleInDownloadsUi(false);
            //将此下载添加到系统下载管理器的队列中
            long requestId = mDownloadManager.enqueue(request);
            //保存请求ID
            mDownloadStates.put(requestId, null);

            // 创建一个广播监听，监听下载状态
            mDownloadStateRegistry.registerDownloadListener(requestId,
                    (DownloadState state) -> {
                        // 下载成功
                        if (state.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                            // On success the content is copied, verified and given a placeholder.
                            // Only after that is it recorded in mDownloadStates and added to
                            // mBytesDownloaded, because every failure branch returns before those
                            // steps and failed splits never count toward progress.
                            sLogger.i("split[%s] downloaded.", updateInfo.splitPath());

                            // The system file URI is opened through the content resolver as an
                            // asset file descriptor in read mode instead of as a plain path.
                            Uri localUri = state.getFileUri();
                            // 将文件复制到Session目录中
                            try {
                                //使用文件描述来打开文件
                                AssetFileDescriptor afd = mContext.getContentResolver().openAssetFileDescriptor(localUri, "r");
                                InputStream input = new BufferedInputStream(afd.createInputStream());
                                OutputStream output = new FileOutputStream(splitFile);
                                sLogger.i("copy split[%s] to session dir.", updateInfo.splitPath());
                                FileUtils.copy(input, output);
                                input.close();
                                output.close();
                                //校验文件是否合法
                                String sha1 = DigestUtils.computeSha1(splitFile);
                                if (!Objects.equals(updateInfo.packageSha1(), sha1)) {
                                    sLogger.e("downloaded file check sum failed");
                                    InternalStackTrace.traceSessionStatus(mSessionId, "MODULE_UNAVAILABLE",
                                            "Downloaded file check sum failed.");
                                    //删除非法的文件
                                    splitFile.delete();
                                    reportDownloadFailed(-2);
                                    return;
                                }
                                //在Session目录中创建一个空的占位文件
                                if (createSessionPlaceholderFile(updateInfo.splitPath()) == null) {
                                    // A null result from createSessionPlaceholderFile is treated
                                    // as failure and reported as -7.
                                    reportDownloadFailed(-7);
                                    return;
                                }
                            } catch (IOException e) {
                                //下载文件不存在
                                sLogger.e(e, "downloaded file not found: %s", localUri);
                                InternalStackTrace.traceSessionStatus(mSessionId, "INTERNAL_ERROR", "Downloaded file not found:" + localUri);
                                // An I/O failure while opening or copying reports -100 and then
                                // removes every download of this session from the system queue.
                                reportDownloadFailed(-100);
                                //取消下载
                                cancelInternal();
                                return;
                            }

                            //将当前下载请求的信息保存
                            mDownloadStates.put(state.getRequestId(), state);
                            //重新计算文件下载完成后总的字节数
                            mBytesDownloaded += state.getDownloadedBytes();
                            //提示下载的总进度
                            updateAndReportDownloadStatus(mBytesDownloaded, mTotalBytesToDownload);

                        } else if (state.getStatus() == DownloadManager.STATUS_FAILED) {
                            // STATUS_FAILED reports -6 and traces the system error code. Other
                            // statuses do nothing in this listener.
                            sLogger.i("Downloaded split failed.");
                            InternalStackTrace.traceSessionStatus(mSessionId, "NETWORK_ERROR", "Downloaded split failed:" + state.getErrCode());
                            reportDownloadFailed(-6);
                        }

                    });

        }
        // This final report covers the cases where every split was skipped or the list was empty,
        // which gives 0/0.
        updateAndReportDownloadStatus(mBytesDownloaded, mTotalBytesToDownload);
    }


}
