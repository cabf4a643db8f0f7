/*
 * Runs a named group of download tasks together and reports a single boolean once every task has
 * finished. The result is true only if no task failed. download records the group as in progress
 * in a map keyed by group id, attaches one retrying callback to each task and starts it. A
 * two-slot counter shared by those callbacks is advanced as tasks end. checkDownloadResult fires
 * the group callback and stores the final state once the counts reach the number of tasks. A
 * second request for a group that is still in progress is ignored.
 */
package com.didi.mait.sdk.installer.download;

import android.text.TextUtils;

import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    public static final String TAG = "DownloadManager";
    /**
     * With 2, a task is tried up to three times (the first attempt plus two retries) before it
     * counts as failed.
     */
    private static final int MAX_RETRY_COUNT = 2; // 最大重试次数

    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static DownloadManager instance = null;

    // groupId -> TaskGroup
    private Map<String, TaskGroup> taskGroupMap = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载一组任务，全部结束后回调结果
     */
    public synchronized void download(final String groupId, final List<DownloadTask> tasks,
                                      final Callback<Boolean> callback) {
        LogUtil.i(TAG, "download, groupId: " + groupId);
        // An empty id or an empty task list returns without calling the callback, so the caller
        // gets no result at all.
        if (TextUtils.isEmpty(groupId) || tasks == null || tasks.isEmpty()) {
            return;
        }
        // Only a group in the doing state blocks a new request. A group that ended as succeeded or
        // failed can be started again, and its map entry is replaced.
        if (isGroupDownloading(groupId)) {
            LogUtil.i(TAG, "download, isDownloading... ignore");
            return;
        }

        final TaskGroup taskGroup = new TaskGroup(groupId, tasks);
        // Marked as doing before any task starts, so later calls with the same id are ignored
        // until checkDownloadResult changes the state.
        taskGroup.state = TaskGroup.DOWNLOAD_STATE_DOING;
        taskGroupMap.put(groupId, taskGroup);

        // Shared by every task callback of this group. Each task is counted once, either on
        // success or after its retries run out.
        final int[] resCount = {0, 0}; // 0: success count, 1: failed count
        for (DownloadTask task : tasks) {
            DownloadCallback downloadCallback = new DownloadCallback() {
                // Kept in the per-task callback, so each task has its own retry budget.
                private int retryCount = 0;

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onSucceed(File file) {
                    resCount[0] += 1;
                    checkDownloadResult(taskGroup, resCount, callback);
                }

                @Override
                public void onFailed(Exception e) {
                    LogUtil.i(TAG, "download, onFailed: retryCount = " + retryCount + ", e = " + e);
                    if (retryCount >= MAX_RETRY_COUNT) {
                        resCount[1] += 1;
                        checkDownloadResult(taskGroup, resCount, callback);
                    } else {
                        retryCount++;
                        // Passes null so the callback already registered on the task is not added
                        // twice; it still receives the retried download's events. This works
                        // because the task sets its state to failed before notifying, so start
                        // does not see it as still downloading.
                        startTask(task, null);
                    }
                }
            };
            startTask(task, downloadCallback);
        }
    }

    /**
     * If the task is already downloading, start returns early and the added callback simply joins
     * the running download.
     */
    private void startTask(DownloadTask task, DownloadCallback downloadCallback) {
        if (downloadCallback != null) {
            task.addDownloadCallback(downloadCallback);
        }
        task.start();
    }

    public boolean isGroupDownloading(String groupId) {
        TaskGroup group = taskGroupMap.get(groupId);
        return group != null && group.state == TaskGroup.DOWNLOAD_STATE_DOING;
    }

    private void checkDownloadResult(TaskGroup taskGroup, int[] resCount, Callback<Boolean> callback) {
        // Example: three tasks with two successes and one failure after all retries give 2 + 1 >=
        // 3, so the group ends with false.
        if ((resCount[0] + resCount[1]) >= taskGroup.tasks.size()) {
            boolean isSuccess = resCount[1] == 0;
            LogUtil.i(TAG, "** checkDownloadResult, isSuccess: " + isSuccess);
            if (callback != null) {
                callback.onResult(isSuccess);
            }
            // The state is set after the callback returns, so while the callback runs,
            // isGroupDownloading still reports true for this group.
            taskGroup.state = isSuccess ? TaskGroup.DOWNLOAD_STATE_SUCCEED : TaskGroup.DOWNLOAD_STATE_FAILED;
        }
    }

    /**
     * Holds a group's tasks and its state. Idle is only the initial value; the code assigns only
     * doing, succeeded and failed.
     */
    private class TaskGroup {
        public static final int DOWNLOAD_STATE_IDLE = 0;
        public static final int DOWNLOAD_STATE_DOING = 1;
        public static final int DOWNLOAD_STATE_SUCCEED = 2;
        public static final int DOWNLOAD_STATE_FAILED = 3;

        public String id;
        public List<DownloadTask> tasks;
        public volatile int state = DOWNLOAD_STATE_IDLE;

        public TaskGroup(String id, List<DownloadTask> tasks) {
            this.id = id;
            this.tasks = tasks;
        }
    }

}
