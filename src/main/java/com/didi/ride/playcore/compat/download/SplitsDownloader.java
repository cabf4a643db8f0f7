/*
 * Asks a split server which module splits a session needs and decides, for each one, whether a
 * local copy can be reused or must be downloaded. checkForUpdates posts the app id, modules,
 * version code and device description to serverUri/splits. It parses the JSON reply into SplitInfo
 * entries and turns each one into a SplitUpdateInfo for the subclass's onUpdateAvailable. The
 * server address and app id come from manifest metadata and are shared by all instances. Progress
 * and failures go into the SessionStateStore under this sessionId and are reported for
 * packageName.
 */
package com.didi.ride.playcore.compat.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.os.LocaleListCompat;

import com.didi.ride.playcore.compat.internal.Logger;
import com.didi.ride.playcore.compat.internal.SessionStateStore;
import com.didi.ride.playcore.compat.internal.SplitStorage;
import com.didi.ride.playcore.compat.model.DeviceSpec;
import com.didi.ride.playcore.compat.model.SessionErrorReporter;
import com.didi.ride.playcore.compat.model.SplitUpdateInfo;
import com.didi.ride.playcore.compat.util.DigestUtils;
import com.didi.ride.playcore.compat.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SplitsDownloader {
    protected static final Logger logger = new Logger("SplitsDownloader");
    /**
     * Holds the first DeviceSpec built in this process; later calls to getDeviceSpec return it
     * without querying the system again.
     */
    private static final AtomicReference<DeviceSpec> cachedDeviceSpec = new AtomicReference<>(null);

    /**
     * Builds the device description from the default locale list, system features, display density
     * and SDK level. If two threads build it at once, each returns the spec it built, and only the
     * first one stored stays cached.
     */
    static DeviceSpec getDeviceSpec(Context context) {
        final DeviceSpec cached = cachedDeviceSpec.get();
        if (cached != null) {
            return cached;
        }
        LocaleListCompat localeList = LocaleListCompat.getDefault();
        Set<String> locales = new HashSet<>();
        // Each locale becomes language-country, for example en-US, and a locale without a country
        // gives en-. The set drops duplicates.
        for (int i = 0; i < localeList.size(); i++) {
            Locale locale = localeList.get(i);
            locales.add(locale.getLanguage() + "-" + locale.getCountry());
        }
        final PackageManager pm = context.getPackageManager();
        FeatureInfo[] systemAvailableFeatures = pm.getSystemAvailableFeatures();
        String[] deviceFeatures = new String[systemAvailableFeatures.length];
        for (int i = 0; i < systemAvailableFeatures.length; ++i) {
            FeatureInfo featureInfo = systemAvailableFeatures[i];
            // A FeatureInfo without a name carries the OpenGL ES version instead, written in hex,
            // so reqGlEsVersion 196610 becomes reqGlEsVersion=30002.
            if (featureInfo.name == null) {
                deviceFeatures[i] = ("reqGlEsVersion=" + Integer.toHexString(featureInfo.reqGlEsVersion));
            } else {
                deviceFeatures[i] = (featureInfo.name);
            }
        }
        DeviceSpec created = new DeviceSpec(Build.SUPPORTED_ABIS,
                locales.toArray(new String[0]),
                deviceFeatures,
                new String[0],
                context.getResources().getDisplayMetrics().densityDpi,
                Build.VERSION.SDK_INT);
        // Caches only when nothing is cached yet, so an existing spec is never replaced.
        cachedDeviceSpec.compareAndSet(null, created);
        return created;
    }

    /**
     * Long version code of packageName, sent with every update check and used in the fallback
     * download URL.
     */
    protected final long versionCode;

    protected final String packageName;
    protected final int sessionId;

    private final SessionStateStore sessionManager;
    private final List<String> modules;
    private final List<String> languages;

    protected final Context context;
    protected final SplitStorage fileStorage;

    /**
     * Static, so the metadata read by the first instance is shared by all later ones.
     */
    private static String serverUri;
    private static String appId;

    protected SplitsDownloader(
            Context context,
            final int sessionId,
            final String packageName,
            final SplitStorage fileStorage,
            final SessionStateStore sessionManager,
            final List<String> modules,
            final List<String> languages) throws PackageManager.NameNotFoundException {
        this.sessionId = sessionId;
        this.context = context;
        this.fileStorage = fileStorage;
        this.packageName = packageName;
        // Server settings are read once from the manifest metadata.
        if (serverUri == null) {
            // If the metadata lacks the server URI, serverUri stays null, so the next construction
            // reads the metadata again, after this one throws below.
            final PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                serverUri = appInfo.metaData.getString("SPLIT-COMPAT-SERVER-URI");
                appId = appInfo.metaData.getString("SPLIT-COMPAT-APPID");
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        // Both values are required; a missing or empty value stops construction with an unchecked
        // exception.
        if (TextUtils.isEmpty(serverUri)) {
            throw new RuntimeException("Must put your server uri in AndroidManifest.xml as metadata.");
        }

        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("Must put your appid in AndroidManifest.xml as metadata.");
        }
        this.sessionManager = sessionManager;
        // Reads the version of packageName, which need not be the caller's own package; a package
        // that is not installed throws NameNotFoundException to the caller.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        this.versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
        this.modules = modules;
        this.languages = languages;
    }

    /**
     * Writes status 7 with error code 0 and -1 for both byte counts; unlike the failure path, it
     * does not report the new state.
     */
    public void cancel() {
        this.sessionManager.updateSessionState(sessionId, 7, 0, -1L, -1L);
    }

    /**
     * Only an IOException from the request or from resolving splits is caught; it is logged,
     * recorded for the session and turned into failure code -6. The subclass is called only when
     * at least one SplitUpdateInfo was produced.
     */
    public final void checkForUpdates() {
        List<SplitInfo> splitInfoList;
        try {
            splitInfoList = fetchSplitInfo(modules, languages);
            List<SplitUpdateInfo> updates = resolveSplitUpdates(splitInfoList);
            if (updates != null && !updates.isEmpty()) {
                onUpdateAvailable(updates);
            }
        } catch (IOException e) {
            logger.log(e, "Check update failed!");
            SessionErrorReporter.addMessage(sessionId, "FAILED", "Check update failed: " + e.getMessage());
            reportFailure();
        }
    }

    /**
     * Sends a form-encoded POST and returns the split list from the reply. A reply that parses to
     * null or carries a non-zero code sets failure code -5 and returns an empty list.
     * resolveSplitUpdates then throws on that empty list, so checkForUpdates also tries code -6,
     * which setFailedStatus drops if the session already has a terminal status.
     */
    private List<SplitInfo> fetchSplitInfo(final List<String> modules, final List<String> languages) throws IOException {
        String url = serverUri + "/splits";
        StringBuilder postData = new StringBuilder();
        postData.append("app_id=").append(appId);
        // With an empty module list the modules field is left out. An example body is
        // app_id=X&modules=a%2Cb%2C&version_code=12, followed by &device_spec= and the URL-encoded
        // JSON.
        if (modules.size() > 0) {
            postData.append("&modules=").append(encodeModuleList(modules));
        }
        postData.append("&version_code=").append(versionCode);
        final DeviceSpec deviceSpec = SplitsDownloader.getDeviceSpec(context);
        // The requested languages are added to the object returned by getDeviceSpec, which may be
        // the process-wide cached one, before it is serialized.
        deviceSpec.addSupportedLocales(languages);
        String deviceSpecJson = URLEncoder.encode(JsonUtils.toJson(deviceSpec));
        postData.append("&device_spec=").append(deviceSpecJson);
        logger.log("Start check update info: " + appId);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Both connecting and reading the response are limited in time.
        connection.setConnectTimeout(3000);
        // Each limit is 3000 ms, and a timeout reaches checkForUpdates as an IOException.
        connection.setReadTimeout(3000);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        // Send request
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        wr.writeBytes(postData.toString());
        wr.flush();
        wr.close();

        // getInputStream sends the request and waits for the reply; an HTTP error status makes it
        // throw an IOException.
        String result = readStream(connection.getInputStream());
        logger.log("Check update result for modules [" + modules + "]: languages[" + languages + "]" + result);
        UpdateResult updateResult = JsonUtils.fromJson(result, UpdateResult.class);
        if (updateResult == null || !updateResult.isSuccess()) {
            logger.log("Check update failed: %s", result);
            SessionErrorReporter.addMessage(sessionId, "API_NOT_AVAILABLE", "Check update failed: " + result);
            setFailedStatus(-5);
            return Collections.emptyList();
        }

        // A successful reply without data gives an empty list rather than null.
        List<SplitInfo> splitInfoList = updateResult.splitInfoList;
        if (splitInfoList == null) {
            return Collections.emptyList();
        }
        return splitInfoList;
    }

    /**
     * Throws if the server listed nothing or any path leaves the storage directory, so one bad
     * entry fails the whole check. Otherwise it builds one SplitUpdateInfo per entry in server
     * order, with updateAvailable true when no usable local copy was found.
     */
    private List<SplitUpdateInfo> resolveSplitUpdates(final List<SplitInfo> splitInfoList) throws IOException {
        logger.log("checkUpdate: %s", splitInfoList);
        if (splitInfoList.isEmpty()) {
            throw new IOException("There is no package to update.");
        }
        List<SplitUpdateInfo> results = new ArrayList<>();
        for (SplitInfo splitInfo : splitInfoList) {
            // A path such as a/../b or /tmp/x is rejected before it is joined to local storage.
            if (!isRelativeChildPath(splitInfo.path)) {
                throw new IOException("Invalid split path: " + splitInfo.path);
            }
            File splitFile = fileStorage.splitFile(splitInfo.path);
            // A local split is reused only if its SHA-1 matches; otherwise the previous-version copy
            // is tried, then the listed replaceable versions.
            boolean needDownload = !splitFile.exists() || !Objects.equals(splitInfo.sha1, DigestUtils.computeSha1(splitFile));
            if (needDownload) {
               splitFile = fileStorage.versionSplitFile(fileStorage.previousVersion(), splitInfo.path);
               needDownload = !splitFile.exists();
            }
            // check replaceable versions if needed
            if (needDownload && splitInfo.replaceableVersions != null && splitInfo.replaceableVersions.length > 0) {
                for (long version : splitInfo.replaceableVersions) {
                    splitFile = fileStorage.versionSplitFile(version, splitInfo.path);
                    if (splitFile.exists()) {
                        needDownload = false;
                        break;
                    }
                }
            }
            if (!needDownload) {
                // move the cached split to the split path if needed.
                File sessionSplitFile = fileStorage.splitFile(splitInfo.path);
                fileStorage.sessionSplitFile(sessionId, splitInfo.path);
                logger.log("found cached split [%s] for [:%s]", sessionSplitFile.getAbsolutePath(), splitInfo.path);
                // When the cached copy is not already at the split path, it is renamed there, and
                // a failed rename falls back to a download.
                if (!sessionSplitFile.equals(splitFile)) {
                    if (!splitFile.renameTo(sessionSplitFile)) {
                        logger.log("rename split file from [%s] to [%s] failed.", splitFile.getAbsolutePath(), sessionSplitFile.getAbsolutePath());
                        needDownload = true;
                    } else {
                        // Creates the empty session file for this split; if it already exists or
                        // cannot be created, createSplitFile returns null and the split is
                        // downloaded instead.
                        if (createSplitFile(splitInfo.path) == null) {
                            needDownload = true;
                        }
                    }
                } else if (createSplitFile(splitInfo.path) == null) {
                    needDownload = true;
                }
            }
            SplitUpdateInfo.Builder splitUpdateBuilder = new SplitUpdateInfo.Builder();
            String url = splitInfo.url;
            // Without a URL from the server, the download URL is built from serverUri, the app id,
            // the version code and the split path as given.
            if (TextUtils.isEmpty(url)) {
                url = serverUri + "/download/split?app_id=" + appId + "&version_code=" + versionCode + "&path=" + splitInfo.path;
            }
            splitUpdateBuilder.setPackageMd5(splitInfo.md5).setSize(splitInfo.size).setPath(splitInfo.path).setUrl(url).setPackageSha1(splitInfo.sha1).setUpdateAvailable(needDownload);
            results.add(splitUpdateBuilder.build());
        }
        return results;
    }

    /**
     * Returns false for absolute paths, for paths starting with either slash, and for any segment
     * equal to .., splitting on both / and \. For example, lib/../x gives false and lib/x gives
     * true; a null path passes.
     */
    private static boolean isRelativeChildPath(final String path) {
        if (path == null) {
            return true;
        }
        if (new File(path).isAbsolute() || path.startsWith("/") || path.startsWith("\\")) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each module is followed by a comma, so a and b become a,b, and then a%2Cb%2C after URL
     * encoding.
     */
    private String encodeModuleList(final Collection<String> modules) {
        StringBuilder builder = new StringBuilder();
        for (String module : modules) {
            builder.append(module).append(",");
        }
        return URLEncoder.encode(builder.toString());
    }

    /**
     * Lines are joined without separators, so a multi-line JSON reply becomes one line.
     */
    private static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    protected abstract void onUpdateAvailable(final List<SplitUpdateInfo> updates);

    /**
     * Marks the session failed with code -6 through setFailedStatus.
     */
    protected final void reportFailure() {
        setFailedStatus(-6);
    }

    /**
     * Skips the write when the session is unknown or already in a terminal status, so an earlier
     * final state is not overwritten. Otherwise it writes status 6 with the given code and -1 byte
     * counts, then reports the fresh state for packageName.
     */
    protected final void setFailedStatus(int errorCoder) {
        if (sessionManager.getSessionState(sessionId) == null
                || sessionManager.getSessionState(sessionId).hasTerminalStatus()) {
            return;
        }
        sessionManager.updateSessionState(sessionId, 6, errorCoder, -1L, -1L);
        sessionManager.reportSessionState(packageName, sessionManager.getSessionState(sessionId));
    }

    /**
     * The status is 3 when the two counts are equal and 2 otherwise; 400 of 1000 bytes gives 2,
     * while 1000 of 1000, or 0 of 0, gives 3. The state is reported only when the store accepts
     * the update.
     */
    protected void updateProgress(long bytesDownloaded, long totalBytesToDownload) {
        if (sessionManager.getSessionState(sessionId) == null) {
            return;
        }
        int sessionStatus = bytesDownloaded == totalBytesToDownload ? 3 : 2;
        logger.log("split downloaded, now status: %d (bytesDownloaded: %d, totalBytesToDownload: %d)",
                sessionStatus, bytesDownloaded, totalBytesToDownload);
        SessionErrorReporter.addMessage(sessionId, sessionStatus == 3 ? "DOWNLOADED" : "DOWNLOADING", null);
        boolean success = this.sessionManager.updateSessionState(sessionId, sessionStatus, 0, bytesDownloaded, totalBytesToDownload);
        if (success) {
            this.sessionManager.reportSessionState(packageName, this.sessionManager.getSessionState(sessionId));
        }
    }

    /**
     * Creates an empty file at this session's path for filename and returns it. If the file
     * already exists, createNewFile returns false, so it is treated like a failure and null is
     * returned; an IOException also gives null.
     */
    protected File createSplitFile(final String filename) {
        try {
            File targetSplitFile = fileStorage.sessionSplitFile(sessionId, filename);
            boolean created = targetSplitFile.createNewFile();
            if (!created) {
                logger.warn("create file failed: check permission");
                SessionErrorReporter.addMessage(sessionId, "ACCESS_DENIED", "Create file failed.");
            } else {
                return targetSplitFile;
            }
        } catch (IOException e) {
            SessionErrorReporter.addMessage(sessionId, "DOWNLOADING", "Create session placeholder file failed");
        }
        return null;
    }

    /**
     * Reply envelope for the split query. Only code decides success: 0 means success, and because
     * the field starts at 0, a reply without a code counts as successful.
     */
    static class UpdateResult {
        @SerializedName(value = "code")
        int code = 0;
        @SerializedName(value = "message")
        String message = null;
        @SerializedName(value = "data")
        List<SplitInfo> splitInfoList = null;

        boolean isSuccess() {
            return code == 0;
        }

        @Override
        public String toString() {
            return "UpdateResult{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", splitInfoList=" + splitInfoList +
                    '}';
        }
    }

    /**
     * One split entry from the reply. url has no serialized name, so Gson matches it to the JSON
     * key url by field name. An empty or absent url makes resolveSplitUpdates build the download
     * URL itself.
     */
    static class SplitInfo {
        @SerializedName(value = "path")
        String path = "";
        String url = "";
        @SerializedName(value = "md5")
        String md5 = "";
        @SerializedName(value = "sha1")
        String sha1 = "";
        @SerializedName(value = "size")
        long size;
        /**
         * Older version codes whose stored copy of this split may be reused when the current copy
         * is missing or its hash differs.
         */
        @SerializedName(value = "replaceable_versions")
        Long[] replaceableVersions;

        @Override
        public String toString() {
            return "SplitInfo{" +
                    "path=" + path +
                    "url=" + url +
                    ", md5=" + md5 +
                    ", sha1=" + sha1 +
                    ", size=" + size +
                    ", replaceable_version=" + JsonUtils.toJson(replaceableVersions) +
                    '}';
        }
    }
}
