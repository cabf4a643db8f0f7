package com.didi.openble.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;

import com.didi.openble.common.util.CollectionUtils;
import com.didi.openble.common.util.TaskExecutor;
import com.didi.openble.nfc.log.Logger;
import com.didi.openble.nfc.model.PrioritizedItem;

import java.lang.ref.WeakReference;
import java.util.PriorityQueue;

/**
 * Process-wide singleton that turns NFC foreground dispatch on and off for an activity; both calls
 * run on the shared single-thread executor, so they happen in the order they were made.
 */
public class NfcManager {
    private static final String TAG = "NfcManager";

    private NfcAdapter nfcAdapter;

    @Deprecated
    private final PriorityQueue<PrioritizedItem> items = new PriorityQueue<>();
    private final PriorityQueue<Object> pending = new PriorityQueue<>();

    private boolean foregroundEnabled;

    public static NfcManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Returns early, with nothing queued, when filters is null or empty or no adapter is set.
     */
    public void enableForeground(Activity activity, final IntentFilter[] filters, final String[][] techLists) {
        if (CollectionUtils.isArrayEmpty(filters)) {
            Logger.error(TAG,"filters is empty");
            return;
        }

        if (nfcAdapter == null) {
            Logger.error(TAG,"mNfcAdapter is null");
            return;
        }

        // Holds the activity weakly so a queued task does not keep it alive; if it is collected
        // first, the task does nothing.
        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = weakActivity.get();
                if (activity == null) {
                    return;
                }

                try {
                    // Routes each matching tag back to this same activity class; SINGLE_TOP lets
                    // an activity already on top receive it through onNewIntent.
                    Intent intent = new Intent(activity, activity.getClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // From Android S on, a PendingIntent must state its mutability; it is mutable
                    // so the system can add the tag extras to it.
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
                    nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
                } catch (Throwable e) {
                    Logger.logException(TAG,e);
                }
            }
        });
    }

    /**
     * Runs on the same executor as enableForeground, so a disable queued after an enable always
     * runs after it.
     */
    public void disableForeground(Activity activity) {
        if (nfcAdapter == null) {
            Logger.error(TAG,"mNfcAdapter is null");
            return;
        }

        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = weakActivity.get();
                if (activity == null) {
                    return;
                }

                try {
                    nfcAdapter.disableForegroundDispatch(activity);
                } catch (Throwable e) {
                    Logger.logException(TAG,e);
                }
            }
        });
    }

    public boolean getForegroundEnabled() {
        return foregroundEnabled;
    }

    public boolean isNfcEnabled() {
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    /**
     * Rejects null and duplicates, where duplicates are found by equals, not by priority.
     */
    @Deprecated
    public boolean addItem(PrioritizedItem item) {
        if (item == null || items.contains(item)) {
            return false;
        }

        return items.offer(item);
    }

    @Deprecated
    public boolean removeItem(PrioritizedItem item) {
        if (item == null) {
            return false;
        }

        return items.remove(item);
    }

    private static final class InstanceHolder {
        private static final NfcManager INSTANCE = new NfcManager();
    }
}
