/*
 * Process-wide registry that turns DownloadManager completion broadcasts into DownloadState
 * objects and routes each one to the listener waiting for that download id. The base
 * StateUpdateRegistry receives the completion intent filter. onStateUpdate queries the download
 * manager for the broadcast id and builds a state, using a failed state when no row exists, then
 * dispatches it. Each listener is wrapped with its request id so that it sees only its own
 * download, and a map from listener to wrapper lets it be unregistered later.
 */
package com.didi.ride.playcore.compat.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.didi.ride.playcore.compat.internal.SplitInstallLogger;
import com.google.android.play.core.listener.StateUpdateRegistry;
import com.google.android.play.core.listener.StateUpdatedListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 下载状态管理类
 */
class SystemDownloadStateUpdatedRegistry extends StateUpdateRegistry<DownloadState> {
    private static final String TAG = "SystemDownloadStateUpdatedRegistry";

    private static final AtomicReference<SystemDownloadStateUpdatedRegistry> sInstanceRef = new AtomicReference<>();

    private final DownloadManager downloadManager;

    private final Map<StateUpdatedListener<DownloadState>, SystemDownloadStateUpdatedListenerWrapper> stateListeners =
            new HashMap<>();

    //该类中全局使用一个SystemDownloadStateUpdatedRegistry实例
    public static SystemDownloadStateUpdatedRegistry getInstance(Context context) {
        // The instance is built from the application context. compareAndSet keeps only the first
        // stored instance when several threads race here, and every caller gets that stored
        // instance back.
        if (sInstanceRef.get() == null) {
            //注册下载完成广播
            final IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            SystemDownloadStateUpdatedRegistry instance =
                    new SystemDownloadStateUpdatedRegistry(context.getApplicationContext(), filter);
            sInstanceRef.compareAndSet(null, instance);
        }
        return sInstanceRef.get();
    }

    private final SplitInstallLogger mLogger = new SplitInstallLogger(TAG);

    protected SystemDownloadStateUpdatedRegistry(Context context, IntentFilter filter) {
        super(filter, context);
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    //接收到下载任务完成的广播
    @Override
    protected void onStateUpdate(Context context, Intent intent) {
        DownloadState state;
        // A missing extra yields -1, and ids at or below zero are ignored.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId <= 0) {
            return;
        }
        //构建query查询对象
        DownloadManager.Query query = new DownloadManager.Query();
        query = query.setFilterById(downloadId);

        //发起查询请求
        Cursor stateCursor = downloadManager.query(
                new DownloadManager.Query().setFilterById(downloadId));

        //如果查询结果为空
        if (stateCursor.getCount() < 1) {
            //直接构建一个下载失败的对象
            state = new DownloadState(downloadId, null,
                    DownloadManager.STATUS_FAILED, 0, 0,
                    DownloadManager.ERROR_UNKNOWN);
        } else {
            //使用DownloadStateHelper解析查询对象
            state = DownloadStateHelper.fromCursor(stateCursor);
        }
        //关闭当前的查询结果对象
        stateCursor.close();

        // By this point state is never null. An id with no row gives a failed state carrying
        // ERROR_UNKNOWN, and otherwise DownloadStateHelper parses the cursor, which is closed
        // before dispatch.
        mLogger.i("StateUpdateBroadcastReceiver.onReceive: %s, download id: %d",
                state, downloadId);
        //分发状态
        dispatchState(state);
    }


    /**
     * 注册下载状态监听器
     *
     * @param requestId     请求ID
     * @param stateListener 监听器
     */
    public void registerDownloadListener(long requestId,
                                         StateUpdatedListener<DownloadState> stateListener) {
        // put returns the wrapper previously mapped to this listener. registerListener runs only
        // when there was none, so each listener is added to the base registry once.
        SystemDownloadStateUpdatedListenerWrapper wrapper =
                new SystemDownloadStateUpdatedListenerWrapper(requestId, stateListener);
        //监听器和当前请求id绑定
        SystemDownloadStateUpdatedListenerWrapper existing = stateListeners.put(stateListener, wrapper);
        //将监听器注册到广播中
        if (existing == null) {
            registerListener(wrapper);
        }
    }

    //取消对这个监听器的注册
    public void unregisterDownloadListener(StateUpdatedListener<DownloadState> stateListener) {
        // Only a listener that is still in the map has its wrapper removed from the base registry;
        // an unknown listener is ignored.
        SystemDownloadStateUpdatedListenerWrapper wrapper = stateListeners.remove(stateListener);
        if (wrapper != null) {
            unregisterListener(wrapper);
        }
    }

    /**
     * 监听器类
     */
    private static class SystemDownloadStateUpdatedListenerWrapper
            implements StateUpdatedListener<DownloadState> {
        private final long requestId;
        /**
         * The listener is held weakly here, but the stateListeners map keys keep it strongly
         * reachable while it stays registered.
         */
        private final WeakReference<StateUpdatedListener<DownloadState>> listenerRef;

        private SystemDownloadStateUpdatedListenerWrapper(
                long requestId, StateUpdatedListener<DownloadState> stateListener) {
            this.requestId = requestId;
            listenerRef = new WeakReference<>(stateListener);
        }

        //分发监听的下载状态
        @Override
        public void onStateUpdate(DownloadState state) {
            // Every wrapper is offered each dispatched state, so the id check makes a listener
            // react only to its own download.
            if (state.getId() == requestId) {
                StateUpdatedListener<DownloadState> listener = listenerRef.get();
                if (listener != null) {
                    listener.onStateUpdate(state);
                }
            }
        }
    }

}
