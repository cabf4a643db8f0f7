/*
 * Process-wide cache of Hummer JS bundles. preload records an entry per bundle name and starts
 * fetching it, filling the entry in when the download callback succeeds. fetchBundle serves the
 * cached script if present, fetches again otherwise, and fails for names that were never
 * preloaded. Both lookups scan the same downloads list in insertion order.
 */
package com.didi.ride.hummer;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummerx.BundleHelper;
import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.sdk.store.FetchCallback;

import java.util.ArrayList;

public class HummerBundleManager {

    /**
     * Entries are never removed, and preloading a name twice adds a second entry; lookups always
     * use the first match.
     */
    private ArrayList<DownloadInfo> downloads = new ArrayList<>();

    private HummerBundleManager() {

    }

    public static HummerBundleManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialization guards its creation.
     */
    private static class InstanceHolder {
        private static HummerBundleManager instance = new HummerBundleManager();
    }

    public void preload(final Context context, String... bundles) {
        for (String bundle : bundles) {
            final DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.bundleName = bundle;
            // The entry is added before the fetch starts, so isDownloaded reports false for it
            // until the success callback runs.
            downloads.add(downloadInfo);
            BundleHelper.fetchJsBundle(context, bundle, new BundleHelper.OnSingleDownloadCallback() {
                @Override
                public void a(BundleInfo bundleInfo) {
                    downloadInfo.info = BundleHelper.readJs(context, bundleInfo.bundleName);
                    downloadInfo.downloaded = true;
                }

                // A failed preload leaves downloaded false, so a later fetchBundle for that name
                // fetches it again.
                @Override
                public void a(Exception e) {

                }
            });
        }
    }

    /**
     * Returns the flag of the first entry with this name, and false for a name that was never
     * preloaded.
     */
    public boolean isDownloaded(String bundleName) {
        for (DownloadInfo info : downloads) {
            if (TextUtils.equals(info.bundleName, bundleName)) {
                return info.downloaded;
            }
        }
        return false;
    }

    public void fetchBundle(final Context context, String bundleName, final FetchCallback<String> callback) {
        for (final DownloadInfo downloadInfo : downloads) {
            if (TextUtils.equals(downloadInfo.bundleName, bundleName)) {
                // The cache is used only when the entry is downloaded and its script is non-empty;
                // otherwise the bundle is fetched again and the same entry is updated.
                if (downloadInfo.downloaded && !TextUtils.isEmpty(downloadInfo.info.strJs)) {
                    callback.onSuccess(downloadInfo.info.strJs);
                } else {
                    BundleHelper.fetchJsBundle(context, bundleName, new BundleHelper.OnSingleDownloadCallback() {
                        @Override
                        public void a(BundleInfo bundleInfo) {
                            downloadInfo.info = BundleHelper.readJs(context, bundleInfo.bundleName);
                            downloadInfo.downloaded = true;
                            callback.onSuccess(downloadInfo.info.strJs);
                        }

                        @Override
                        public void a(Exception e) {
                            callback.onFail(-1);
                        }
                    });
                }
                // Returns after the first matching entry, whether the callback was served from
                // cache or a fetch is still pending.
                return;
            }
        }
        // A name that preload never registered fails at once with code -1, and no fetch is
        // attempted.
        callback.onFail(-1);
    }

    public class DownloadInfo {
        public String bundleName;
        public boolean downloaded;
        public BundleInfo info;
    }
}
