/*
 * Creates DownloadService instances. Each createService call builds a new Downloader wired with
 * the factory's context and a DownloadInfoDaoImpl store. The service forwards addTask to enqueue
 * and cancelAll to the downloader's cancelAll.
 */
package com.didichuxing.download.manager;

import android.content.Context;

import com.didichuxing.download.greendao.DownloadInfoDaoImpl;
import com.didichuxing.download.manager.task.DownloadRequest;
import com.didichuxing.download.manager.task.Downloader;

public class DownloadFactory {

    private Context context;

    public DownloadFactory(Context context) {
        this.context = context;
    }

    public DownloadService createService() {
        return new DownloadServiceImpl(context);
    }

    /**
     * This is an inner, non-static class, so each service also keeps a reference to the factory
     * that made it.
     */
    private class DownloadServiceImpl implements DownloadService {
        private Downloader downloader;

        DownloadServiceImpl(Context context) {
            downloader = new Downloader.Builder()
                    .context(context)
                    .dao(new DownloadInfoDaoImpl(context))
                    .build();
        }

        @Override
        public void addTask(DownloadRequest task) {
            downloader.enqueue(task);
        }

        @Override
        public void cancelAll() {
            downloader.cancelAll();
        }
    }
}
