/*
 * Fetches the splits of an install session with the system DownloadManager, then copies each
 * finished file into the session's split storage and checks it before accepting it.
 * onUpdateAvailable enqueues a hidden download for each split that needs one and subscribes to it
 * through DownloadStateRegistry. Completion callbacks arrive in handleDownloadState, which copies
 * the file, verifies its SHA-1, calls createSplitFile and advances progress. The byte counters and
 * pendingDownloads are shared between the enqueue loop and these callbacks, and cancel removes the
 * downloads listed in pendingDownloads from the DownloadManager.
 */
package com.didi.ride.playcore.compat.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.didi.ride.playcore.compat.internal.SessionStateStore;
import com.didi.ride.playcore.compat.internal.SplitStorage;
import com.didi.ride.playcore.compat.model.SessionErrorReporter;
import com.didi.ride.playcore.compat.model.SplitUpdateInfo;
import com.didi.ride.playcore.compat.util.DigestUtils;
import com.didi.ride.playcore.compat.util.FileUtils2;
import com.didi.ride.playcore.compat.util.JsonUtils;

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

class SystemSplitsDownloader extends SplitsDownloader {

    /**
     * Maps each enqueued DownloadManager id to its final state. The value stays null until that
     * download succeeds, and the key set is what cancel removes.
     */
    private final Map<Long, DownloadState> pendingDownloads = new HashMap<>();
    private final DownloadManager downloadManager;
    private final DownloadStateRegistry stateRegistry;
    private final SplitStorage fileManager;
    private final Context context;
    private final int sessionId;

    public SystemSplitsDownloader(Context context, String str, SplitStorage storage, 
    SessionStateStore sessionStore, int sessionId, List<String> moduleNames, List<String> languages) throws PackageManager.NameNotFoundException {
        super(context, sessionId, str, storage, sessionStore, moduleNames, languages);
        this.context = context;
        this.fileManager = storage;
        this.sessionId = sessionId;
        this.stateRegistry = DownloadStateRegistry.getInstance(context);
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void cancel() {
        // The superclass cancel runs first, then the system downloads are removed.
        super.cancel();
        removeDownloads();
    }

    private void removeDownloads() {
        // Copies the map keys into the long array that DownloadManager.remove expects.
        long[] downloadIds = new long[pendingDownloads.size()];
        int index = 0;
        for (long downloadId : pendingDownloads.keySet()) {
            downloadIds[index++] = downloadId;
        }
        downloadManager.remove(downloadIds);
    }

    /**
     * Running totals for updateProgress; downloadedBytes grows for splits that need no download
     * and again as each download succeeds.
     */
    private long downloadedBytes = 0;
    private long totalBytes = 0;

    @Override
    protected void onUpdateAvailable(List<SplitUpdateInfo> requestedSplits) {
        logger.info("startDownloadSplits...: " + JsonUtils.toJson(requestedSplits));

        // Example: splits of 100, 200 and 300 bytes give totalBytes 600; if the 100-byte split
        // needs no update, progress is first reported as 100 of 600.
        long totalSize = 0;
        for (SplitUpdateInfo split : requestedSplits) {
            totalSize += split.size();
        }

        totalBytes = totalSize;
        for (final SplitUpdateInfo split : requestedSplits) {
            // Only splits that need a download are enqueued; the rest are counted as downloaded
            // at once.
            if (!split.updateAvailable()) {
                downloadedBytes += split.size();
                updateProgress(downloadedBytes, totalBytes);
                continue;
            }

            File splitFile;
            try {
                // The target file is resolved before enqueueing, so a storage failure reports
                // failure and stops the loop without enqueueing this split or any later one.
                splitFile = fileManager.splitFile(split.splitPath());
            } catch (IOException e) {
                logger.error(e, "create split file failed.");
                SessionErrorReporter.addMessage(sessionId, "API_NOT_AVAILABLE", "Create split file failed: " + e.getMessage());
                reportFailure();
                return;
            }
            logger.info("start download split: %s", split.splitPath());
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(split.splitUrl()));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN).setVisibleInDownloadsUi(false);
            long downloadId = downloadManager.enqueue(request);
            // Recording the id at once means cancel can remove it even before any state has
            // arrived.
            pendingDownloads.put(downloadId, null);
            // The lambda captures this split and its file, and the wrapper passes on only states
            // carrying this downloadId, so each callback handles its own split.
            stateRegistry.addListener(downloadId, state -> handleDownloadState(split, splitFile, state));
        }

        // Reports the progress counted so far from splits that needed no download; downloaded
        // splits add their bytes later in handleDownloadState.
        updateProgress(downloadedBytes, totalBytes);
    }

    /**
     * Only successful and failed states are acted on; any other status is ignored.
     */
    private void handleDownloadState(SplitUpdateInfo split, File splitFile, DownloadState state) {
        if (state.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            logger.info("split[%s] downloaded.", split.splitPath());
            Uri fileUri = state.getFileUri();
            try {
                // Open the downloaded file through the ContentResolver.
                AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(fileUri, "r");
                InputStream is = new BufferedInputStream(afd.createInputStream());
                OutputStream os = new FileOutputStream(splitFile);
                logger.info("copy split[%s] to session dir.", split.splitPath());
                FileUtils2.copy(is, os);
                is.close();
                os.close();

                // The copy is hashed and compared with the expected SHA-1 from the update info. On
                // a mismatch the copy is deleted, status -2 is set, and the method returns before
                // the progress counters change.
                String splitFileSha = DigestUtils.computeSha1(splitFile);
                if (!Objects.equals(split.packageSha1(), splitFileSha)) {
                    logger.warn("downloaded file check sum failed");
                    SessionErrorReporter.addMessage(sessionId, "MODULE_UNAVAILABLE", "Downloaded file check sum failed.");
                    splitFile.delete();
                    setFailedStatus(-2);
                    return;
                }

                // A null from createSplitFile sets status -7, and execution still continues to
                // record the state and count its bytes.
                if (createSplitFile(split.splitPath()) == null) {
                    setFailedStatus(-7);
                }
            } catch (IOException e) {
                logger.error(e, "downloaded file not found: %s", fileUri);
                SessionErrorReporter.addMessage(sessionId, "INTERNAL_ERROR", "Downloaded file not found:" + fileUri);
                // A failed open or copy sets status -100 and removes every enqueued download.
                setFailedStatus(-100);
                removeDownloads();
            }
            // Storing the state marks this download as done. Example: with 100 of 600 bytes
            // already counted, a 200-byte download brings progress to 300 of 600.
            pendingDownloads.put(state.getId(), state);
            downloadedBytes += state.getDownloadedBytes();
            updateProgress(downloadedBytes, totalBytes);
        } else if (state.getStatus() == DownloadManager.STATUS_FAILED) {
            logger.info("Downloaded split failed.");
            // The DownloadManager error code goes into the session error message before status -6
            // is set.
            SessionErrorReporter.addMessage(sessionId, "NETWORK_ERROR", "Downloaded split failed:" + state.getErrCode());
            setFailedStatus(-6);
        }
    }
}
