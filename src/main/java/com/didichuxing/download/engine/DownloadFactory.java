/*
 * Factory that hands out download engines, each backed by its own DownloadFileManager. Each
 * manager is set up with the factory's context and a GreenDownloadDao for storing progress. The
 * engine adds no logic of its own: cancelling, file lookup, starting a download and release all
 * pass straight to the manager.
 */
package com.didichuxing.download.engine;

import android.content.Context;

import com.didichuxing.download.engine.load.DownloadFileManager;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.greendao.GreenDownloadDao;

import java.io.File;

public class DownloadFactory implements DownloadEngineFactory {
    private Context context;
    public DownloadFactory(Context context) {
        this.context = context;
    }

    @Override
    public DownloadEngine create() {
        // Each call builds a new engine, and with it a new manager and DAO, so engines share no
        // state through this factory.
        return new DefaultDownloadEngine(context);
    }

    private class DefaultDownloadEngine implements  DownloadEngine {

        private DownloadFileManager mManager;

        /**
         * This parameter shadows the outer field. The value passed from create is that same
         * context.
         */
        DefaultDownloadEngine(Context context) {
            this.mManager = new DownloadFileManager.Builder()
                    .context(context)
                    .downloadDao(new GreenDownloadDao(context))
                    .builder();
        }

        @Override
        public void cancelAll() {
            mManager.cancelAll();
        }

        @Override
        public File getDownloadFile(String url) {
            return mManager.getDownloadFile(url);
        }

        @Override
        public void downloadFile(DownloadRequest request) {
            mManager.downloadFile(request);
        }

        @Override
        public void release() {
            mManager.release();
        }
    }
}
