/*
 * Runs as a started service that asks Play Core to install the "initial" split module with English
 * language resources, and reports every session update as a "tech_aabcompat" trace event. Updates
 * reach it two ways: through the SplitInstallManager listener and through a broadcast receiver.
 * Both paths build the event with createSessionTrace, which reads the app id from manifest
 * meta-data and caches it. Both stop the service once the session reaches a terminal status.
 * onCreate registers both listeners before requesting the install, and onDestroy unregisters them.
 * When SplitInstallChecker reports nothing to install, the service stops without making a request.
 */
package com.quavinex.blackhorse.splitinstall;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.didi.ride.biz.RideTrace;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.Task;
import com.quavinex.blackhorse.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SplitInitialInstallService extends Service {
    /**
     * Both maps turn Play Core integer codes into readable names for logs and traces. A code not
     * put into a map reads as null, which appears as the text "null" in the trace.
     */
    private static final Map<Integer, String> statusNames = new HashMap<>();
    private static final Map<Integer, String> errorNames = new HashMap<>();

    static {
        // Map the values of ErrorCode from the defined constants.
        errorNames.put(SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED,
                "ACTIVE_SESSIONS_LIMIT_EXCEEDED");
        errorNames.put(SplitInstallErrorCode.MODULE_UNAVAILABLE,
                "MODULE_UNAVAILABLE");
        errorNames.put(SplitInstallErrorCode.INVALID_REQUEST,
                "INVALID_REQUEST");
        errorNames.put(SplitInstallErrorCode.SESSION_NOT_FOUND,
                "SESSION_NOT_FOUND");
        errorNames.put(SplitInstallErrorCode.API_NOT_AVAILABLE,
                "API_NOT_AVAILABLE");
        errorNames.put(SplitInstallErrorCode.NETWORK_ERROR,
                "NETWORK_ERROR");
        errorNames.put(SplitInstallErrorCode.ACCESS_DENIED,
                "ACCESS_DENIED");
        errorNames.put(SplitInstallErrorCode.INCOMPATIBLE_WITH_EXISTING_SESSION,
                "INCOMPATIBLE_WITH_EXISTING_SESSION");
        errorNames.put(SplitInstallErrorCode.SERVICE_DIED,
                "SERVICE_DIED");
        errorNames.put(SplitInstallErrorCode.INSUFFICIENT_STORAGE,
                "INSUFFICIENT_STORAGE");
        errorNames.put(SplitInstallErrorCode.SPLITCOMPAT_VERIFICATION_ERROR,
                "SPLITCOMPAT_VERIFICATION_ERROR");
        errorNames.put(SplitInstallErrorCode.SPLITCOMPAT_EMULATION_ERROR,
                "SPLITCOMPAT_EMULATION_ERROR");
        errorNames.put(SplitInstallErrorCode.SPLITCOMPAT_COPY_ERROR,
                "SPLITCOMPAT_COPY_ERROR");

        // Map the values of Status from the defined constants.
        statusNames.put(SplitInstallSessionStatus.UNKNOWN, "UNKNOWN");
        statusNames.put(SplitInstallSessionStatus.PENDING, "PENDING");
        statusNames.put(SplitInstallSessionStatus.DOWNLOADING, "DOWNLOADING");
        statusNames.put(SplitInstallSessionStatus.DOWNLOADED, "DOWNLOADED");
        statusNames.put(SplitInstallSessionStatus.INSTALLING, "INSTALLING");
        statusNames.put(SplitInstallSessionStatus.INSTALLED, "INSTALLED");
        statusNames.put(SplitInstallSessionStatus.FAILED, "FAILED");
        statusNames.put(SplitInstallSessionStatus.CANCELED, "CANCELED");
        statusNames.put(SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION,
                "REQUIRES_USER_CONFIRMATION");
        statusNames.put(SplitInstallSessionStatus.CANCELING, "CANCELING");
    }

    /**
     * The listener is held in a field so that the same instance passed to registerListener can
     * later be passed to unregisterListener.
     */
    private final SplitInstallStateUpdatedListener stateListener =
            this::handleSessionState;
    private final IntentFilter intentFilter = new IntentFilter("com.google.android.play.core.splitinstall.receiver.SplitInstallUpdateIntentService");
    private final BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "session_state" bundle are ignored entirely. Missing numeric
            // keys read as 0, and missing lists read as null.
            Bundle receivedBundle = intent.getBundleExtra("session_state");
            if (receivedBundle != null) {
                int sessionId = receivedBundle.getInt("session_id");
                int status = receivedBundle.getInt("status");
                int errorCode = receivedBundle.getInt("error_code");
                long bytesDownloaded = receivedBundle.getLong(
                        "bytes_downloaded");
                long totalBytesToDownload = receivedBundle.getLong(
                        "total_bytes_to_download");
                List<String> moduleNames = receivedBundle.getStringArrayList(
                        "module_names");
                List<String> languages = receivedBundle.getStringArrayList(
                        "languages");
                // The raw bundle fields are rebuilt into a session state object so this path can
                // share createSessionTrace with the listener path.
                SplitInstallSessionState state = SplitInstallSessionState
                        .create(sessionId, status, errorCode, bytesDownloaded, totalBytesToDownload,
                                moduleNames, languages);
                RideTrace.EventBuilder trace = createSessionTrace(state);
                // This is false when the broadcast does not carry the extra.
                trace.add("triggered_from_app",
                        intent.getBooleanExtra("triggered_from_app_after_verification",
                                false));
                // Split file intents are read only for a DOWNLOADED session. Each intent's
                // "split_id" is collected, and a null list leaves splitIds empty.
                if (state.status() == SplitInstallSessionStatus.DOWNLOADED) {
                    // Info the split files copied to be installed.
                    List<Intent> splitFileIntents = receivedBundle.getParcelableArrayList(
                            "split_file_intents");
                    List<String> splitIds = new ArrayList<>();
                    if (splitFileIntents != null) {
                        for (Intent splitFileIntent : splitFileIntents) {
                            splitIds.add(
                                    splitFileIntent.getStringExtra("split_id"));
                        }
                    }
                    // The log line prints the whole session state, while the collected split ids
                    // go only into the trace.
                    Log.i("SplitInitInstallService", String.format(Locale.getDefault(),
                            "Session splits downloaded split ids[%s]", state.toString()));
                    trace.add("split_ids", ValueFormatter.format(splitIds));
                }
                // The "source" value tells receiver events apart from the "listener" events sent
                // by handleSessionState.
                trace.add("source", "receiver");
                trace.report();
                // stopSelf leads to onDestroy, which unregisters both the receiver and the
                // listener.
                if (state.hasTerminalStatus()) {
                    // Stop the service when a session is terminated.
                    stopSelf();
                }
            }
        }
    };

    private SplitInstallManager splitInstallManager;
    /**
     * This stays null until the first trace is built. The lookup is repeated on each trace while
     * the value is still empty.
     */
    private String appId = null;

    private void handleSessionState(SplitInstallSessionState state) {
        Log.i("SplitInitInstallService",
                "State updated from listener: " + statusNames.get(state.status()));
        // Unlike the receiver path, this event carries no split ids and no trigger flag.
        createSessionTrace(state).add("source", "listener").report();
        if (state.hasTerminalStatus()) {
            // Stop the service when a session is terminated.
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The manager must exist before requestInitialInstall runs, because that method starts the
        // install through it.
        splitInstallManager = SplitInstallManagerFactory.create(this);
        splitInstallManager.registerListener(stateListener);
        // Registering before the request means updates from the session started just below can
        // reach this receiver.
        registerReceiver(sessionReceiver, intentFilter);

        requestInitialInstall();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(sessionReceiver);
        splitInstallManager.unregisterListener(stateListener);
        // Clearing the reference after unregistering means any later use of the manager fails
        // instead of acting on a stopped service.
        splitInstallManager = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    private void requestInitialInstall() {
        // Stopping here still runs onDestroy, which unregisters the listener and receiver
        // registered in onCreate.
        if (!SplitInstallChecker.shouldInstall(this)) {
            stopSelf();
            return;
        }
        SplitInstallRequest request =
                SplitInstallRequest
                        .newBuilder()
                        .addModule("initial")
                        .addLanguage(Locale.ENGLISH)
                        .build();
        // On success the task result is the session id. Progress after that arrives only through
        // the listener and the receiver.
        splitInstallManager
                .startInstall(request)
                .addOnCompleteListener(SplitInitialInstallService::logTaskResult);
    }

    private static void logTaskResult(Task task) {
        boolean success = task.isSuccessful();
        Log.i("SplitInitInstallService", "Task successful: " + success);
        if (success) {
            Log.i("SplitInitInstallService", "Session id: " + task.getResult());
        } else {
            Log.i("SplitInitInstallService", "Task exception: " + task.getException());
        }
    }

    private RideTrace.EventBuilder createSessionTrace(SplitInstallSessionState state) {
        // A NameNotFoundException leaves appId null, and the trace then records "null" for it.
        if (TextUtils.isEmpty(appId)) {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager.getApplicationInfo(
                        getPackageName(),
                        PackageManager.GET_META_DATA);
                appId = applicationInfo.metaData.getString(
                        "SPLIT-COMPAT-APPID"
                );
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        // Every value is converted with String.valueOf before it is added, so null names and lists
        // become "null". A HashMap is used, so field order in the log is not fixed.
        Map<String, Object> result = new HashMap<>();
        result.put("app_id", appId);
        result.put("session_id", state.sessionId());
        result.put("status", statusNames.get(state.status()));
        result.put("error_code", errorNames.get(state.errorCode()));
        result.put("languages", ValueFormatter.format(state.languages()));
        result.put("module_names", ValueFormatter.format(state.moduleNames()));
        result.put("bytes_downloaded", state.bytesDownloaded());
        result.put("total_bytes_to_download", state.totalBytesToDownload());
        Log.i("SplitInitInstallService", "Session state: " + ValueFormatter.format(result));
        RideTrace.EventBuilder trace = RideTrace.create("tech_aabcompat");
        for (Map.Entry<String, Object> ent : result.entrySet()) {
            trace.add(ent.getKey(), String.valueOf(ent.getValue()));
        }
        // The English app name is added only for an INSTALLED session, to show that the installed
        // language resources can be read.
        if (state.status() == SplitInstallSessionStatus.INSTALLED) {
            String appNameDDZH = getAppNameEnglish();
            trace.add("test_text_val", appNameDDZH);
            Log.i("SplitInitInstallService", "Installed zh text = " + appNameDDZH);
        }
        return trace;
    }

    private String getAppNameEnglish() {
        String appName;
        try {
            // A context is built for the "en" locale, and SplitCompat.install is run on it so that
            // installed split resources are visible before "bh_app_name" is looked up by name. An
            // id of 0 means no such string exists.
            Configuration configuration = new Configuration();
            configuration.setLocale(Locale.forLanguageTag("en"));
            Context cn = createPackageContext(getPackageName(), 0)
                    .createConfigurationContext(configuration);
            SplitCompat.install(cn);
            Resources resources = cn.getResources();
            int id = resources.getIdentifier("bh_app_name", "string", getPackageName());
            if (id != 0) {
                appName = resources.getString(id);
            } else {
                appName = "Resources Not Found";
            }
        } catch (Exception e) {
            // Any failure is returned as text, so the trace always receives a string value.
            appName = "NameNotFoundException: " + e.getMessage();
        }
        return appName;
    }
}
