/*
 * Tracks whether the app has any started activity and tells listeners when it moves into or out of
 * the foreground. init stores the Application, then registers two lifecycle callback objects and a
 * broadcast receiver, so nothing is reported before init runs. The started callbacks keep a list
 * of started activities, flip the volatile foreground flag and notify StateListeners when that
 * list goes from empty to one entry or back to empty, and keep per-activity counters in
 * activityRecords. The created callbacks count live main-activity instances, and the receiver
 * turns a home-key close-dialogs broadcast into HomeKeyListener calls.
 */
package com.didi.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.didi.sdk.util.InstanceRegistry;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App lifecycle manager for awareness of background-foreground change.
 */
public class AppLifecycleManager {
    /**
     * Set only by init; registerCallbacks returns without registering while it is null, and
     * registerHomeKeyReceiver uses it directly.
     */
    private Application application;
    /**
     * Last activity that resumed; only onActivityResumed writes it.
     */
    private Activity currentActivity;
    private HomeKeyReceiver homeKeyReceiver;
    /**
     * Main-activity instances created and not yet destroyed; for example, two creations and one
     * destroy leave 1.
     */
    private int createdCount = 0;
    /**
     * Activities between onStart and onStop, so an empty list means the app is in the background;
     * it is changed without a lock, only from lifecycle callbacks.
     */
    private ArrayList<Activity> startedActivities = new ArrayList<Activity>();
    /**
     * Guarded by synchronizing on the list itself; notification iterates over a copy.
     */
    private ArrayList<StateListener> stateListeners = new ArrayList<StateListener>();
    /**
     * Per-activity counters keyed by activity instance, added on create and removed on destroy;
     * the constructor assigns a ConcurrentHashMap.
     */
    private Map<Activity, ActivityRecord> activityRecords;
    /**
     * volatile so that isForeground, called from any thread, sees the value last written by the
     * lifecycle callbacks on the main thread.
     */
    private volatile boolean foreground;
    /**
     * Task id of the most recently created main activity; -1 until one is created.
     */
    private int taskId;
    /**
     * Guarded like stateListeners; notifyHomeKeyPressed reads a copy.
     */
    private ArrayList<HomeKeyListener> homeKeyListeners;

    /**
     * init registers this before startedCallbacks; it only counts main-activity instances.
     */
    private ActivityLifecycleAdapter createdCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isMainActivity(activity.getClass())) {
                createdCount++;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isMainActivity(activity.getClass())) {
                createdCount--;
            }
        }
    };

    /**
     * Drives the foreground flag, the current activity and the per-activity counters.
     */
    private ActivityLifecycleAdapter startedCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before adding, so only the first started activity sends the foreground
            // event: with A already started, starting B adds it without notifying.
            if (startedActivities.isEmpty()) {
                foreground = true;
                notifyStateChanged(1);
            }
            startedActivities.add(activity);
            // Activities created before this callback was registered have no record, hence the
            // null check here and in the other callbacks.
            ActivityRecord record = activityRecords.get(activity);
            if (record != null) {
                record.startCount++;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Removing before the check means stopping A with [A, B] leaves [B] and sends nothing,
            // while stopping B then leaves [] and sends 0. Android starts an incoming activity
            // before stopping the outgoing one, so moving between activities sends no background
            // event.
            startedActivities.remove(activity);
            if (startedActivities.isEmpty()) {
                foreground = false;
                notifyStateChanged(0);
            }
            ActivityRecord record = activityRecords.get(activity);
            if (record != null) {
                record.stopCount++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
            ActivityRecord record = activityRecords.get(activity);
            if (record != null) {
                record.resumeCount++;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityRecord record = activityRecords.get(activity);
            if (record != null) {
                record.pauseCount++;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isMainActivity(activity.getClass())) {
                // Each new main activity overwrites the stored task id.
                taskId = activity.getTaskId();
            }
            // Replaces any earlier record for the same instance, so each creation's counters start
            // from zero.
            activityRecords.put(activity, new ActivityRecord(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Drops the record so the map keeps no destroyed activity.
            activityRecords.remove(activity);
        }
    };

    /**
     * Private, so instances are obtained through getInstance; activityRecords is assigned only
     * here, and the callbacks depend on it.
     */
    private AppLifecycleManager() {
        super();
        createdCount = 0;
        startedActivities = new ArrayList<Activity>();
        stateListeners = new ArrayList<StateListener>();
        activityRecords = new ConcurrentHashMap<Activity, ActivityRecord>();
        foreground = false;
        taskId = -1;
        homeKeyListeners = new ArrayList<HomeKeyListener>();
    }

    public static AppLifecycleManager getInstance() {
        return InstanceRegistry.getInstance(AppLifecycleManager.class);
    }

    /**
     * Initializes the lifecycle manager with the application and registers its callbacks.
     */
    public static void init(Application app) {
        // The application must be set before the registrations below, since registerCallbacks
        // returns while it is null and registerHomeKeyReceiver dereferences it.
        getInstance().application = app;
        getInstance().registerCreatedCallbacks();
        getInstance().registerStartedCallbacks();
        getInstance().registerHomeKeyReceiver();
    }

    public void registerCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (application == null) {
            return;
        }
        // Application.registerActivityLifecycleCallbacks exists only from API 14, so on older
        // devices no callbacks run and the foreground flag stays false.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }

        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public boolean isForeground() {
        return foreground;
    }

    /** Other name of {@link #isForeground()}. */
    public boolean isAppActive() {
        return isForeground();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Duplicates are not checked: a listener added twice gets each event twice, and each remove
     * call takes out one occurrence.
     */
    public void addStateListener(StateListener listener) {
        synchronized (stateListeners) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        synchronized (stateListeners) {
            stateListeners.remove(listener);
        }
    }

    private void registerCreatedCallbacks() {
        registerCallbacks(createdCallbacks);
    }

    private void registerStartedCallbacks() {
        registerCallbacks(startedCallbacks);
    }

    /**
     * Listeners run outside the lock on a copy, so a listener may add or remove listeners while
     * being notified without a ConcurrentModificationException; null entries are skipped.
     */
    private void notifyStateChanged(int state) {
        Object[] listeners = getStateListenerSnapshot();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] != null) {
                    ((StateListener)listeners[i]).onStateChanged(state);
                }
            }
        }
    }

    private Object[] getStateListenerSnapshot() {
        synchronized (stateListeners) {
            // Returns null rather than an empty array when there are no listeners; callers treat
            // null as nothing to notify.
            return stateListeners.size() > 0 ? stateListeners.toArray() : null;
        }
    }

    private Object[] getHomeKeyListenerSnapshot() {
        synchronized (homeKeyListeners) {
            return homeKeyListeners.size() > 0 ? homeKeyListeners.toArray() : null;
        }
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is sent by the system with a reason extra, which HomeKeyReceiver
     * checks for a home-key press.
     */
    private void registerHomeKeyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new HomeKeyReceiver();
        application.registerReceiver(homeKeyReceiver, filter);
    }

    /**
     * Uses the same copy-then-call approach as notifyStateChanged.
     */
    private void notifyHomeKeyPressed() {
        Object[] listeners = getHomeKeyListenerSnapshot();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((HomeKeyListener)listeners[i]).onHomeKeyPressed();
            }
        }
    }

    /**
     * True for NimbleMainActivity itself or a class whose fully qualified name equals the given
     * string; a subclass of NimbleMainActivity fails the first test because classes are compared
     * by identity.
     */
    private boolean isMainActivity(Class clazz) {
        return clazz == NimbleMainActivity.class ||
                clazz.getName().equals("com.didi.sdk.app.MainActivity");
    }

    /**
     * Listener for home key presses.
     */
    public interface HomeKeyListener {
        /**
         * Called when Home-Key is pressed.
         */
        void onHomeKeyPressed();
    }

    /**
     * Interface definition for listeners which are called when state of application changed,
     * i.e. enter or leave foreground.
     */
    public interface StateListener {
        /**
         * Called when state of application changed.
         *
         * @param state 1 when the app enters the foreground, 0 when it leaves it.
         */
        void onStateChanged(int state);
    }

    /**
     * No-op base for activity lifecycle callbacks.
     */
    public static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Lifecycle counters for one activity instance, kept from its creation to its destruction; for
     * records created by startedCallbacks, startCount exceeds stopCount by one while the activity
     * is started.
     */
    static class ActivityRecord {
        public Activity activity;
        public int startCount;
        public int pauseCount;
        public int resumeCount;
        public int stopCount;

        public ActivityRecord(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Detects home key presses through the close-system-dialogs broadcast.
     */
    final class HomeKeyReceiver extends BroadcastReceiver {
        /**
         * Extra key and value carried by the close-dialogs broadcast for a home-key press.
         */
        private final String reasonKey = "reason";
        private final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                // Any other reason, or a missing reason extra, is ignored.
                if (reason != null && reason.equals(homeKeyValue)) {
                    // home key event
                    notifyHomeKeyPressed();
                }
            }
        }
    }
}
