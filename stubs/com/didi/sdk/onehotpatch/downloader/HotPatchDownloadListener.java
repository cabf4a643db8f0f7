// Replacement for the hot-patch library's download listener: a downloaded patch module is noted,
// to be loaded at the next start (no patch is delivered in this build, see PatchManager).
package com.didi.sdk.onehotpatch.downloader;

import android.content.Context;
import android.util.Log;

import com.didi.dynamic.manager.DownloadManager;

public class HotPatchDownloadListener implements DownloadManager.DownloadListener {
    private final Context context;

    public HotPatchDownloadListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onDownloaded(int moduleType, String modulePath) {
        Log.i("HotPatch", "patch module " + moduleType + " for " + context.getPackageName() + " at " + modulePath);
    }
}
