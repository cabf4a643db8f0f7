/*
 * Singleton that wraps the device's NFC adapter. init obtains the adapter;
 * enableForegroundDispatch and disableForegroundDispatch queue adapter calls on the shared
 * background executor; setNewIntent turns each dispatched tag into an NfcTag, makes it the current
 * tag and offers it to the registered listeners. sendCmd builds a scan, prepare and communication
 * task chain that shares one OpenNfcDevice and hands it to TaskManager under the command's tag;
 * stopCmd and cleanUp remove those tasks. Until init runs, or on a device without NFC, the adapter
 * is null: the support checks report false and the dispatch calls only log an error.
 */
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

import android.content.Context;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Parcelable;

import com.didi.openble.common.constant.ProductLine;
import com.didi.openble.common.log.LogCallback;
import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.device.OpenNfcDevice;
import com.didi.openble.nfc.device.match.CommonNfcTagMatch;
import com.didi.openble.nfc.device.match.EBikeNfcTagMatch;
import com.didi.openble.nfc.device.match.NfcTagMatch;
import com.didi.openble.nfc.device.task.DefaultTaskPolicy;
import com.didi.openble.nfc.device.task.NfcCommunicationTask;
import com.didi.openble.nfc.device.task.NfcPrepareTask;
import com.didi.openble.nfc.device.task.NfcScanTask;
import com.didi.openble.nfc.interfaces.NfcCmdCallback;
import com.didi.openble.nfc.interfaces.NfcCmdRequestDelegate;
import com.didi.openble.nfc.model.NfcCmdConfig;
import com.didi.openble.nfc.model.NfcFindListener;
import com.didi.openble.nfc.model.NfcTag;
import com.didi.openble.nfc.model.NfcTagListener;
import com.didi.openble.nfc.task.INfcTask;
import com.didi.openble.nfc.task.OnTasksListener;
import com.didi.openble.nfc.task.TaskManager;
import com.didi.openble.nfc.task.TaskPolicy;
import com.didi.openble.nfc.util.NfcLogHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.lang.ref.WeakReference;
import java.util.PriorityQueue;

public class NfcManager {
    private static final String TAG = "NfcManager";

    /**
     * Set by init, and stays null on a device without NFC, which is what isSupport and
     * isNfcEnabled test.
     */
    private NfcAdapter nfcAdapter;

    @Deprecated
    private final PriorityQueue<PrioritizedItem> items = new PriorityQueue<>();
    private final PriorityQueue<Object> pending = new PriorityQueue<>();

    /**
     * Records the last dispatch request made through enableForegroundDispatch or
     * disableForegroundDispatch, not whether the queued adapter call succeeded.
     */
    private boolean foregroundEnabled;

    public static NfcManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void enableForeground(Activity activity, final IntentFilter[] filters, final String[][] techLists) {
        // Checked before any work is queued, so an empty filter list never reaches the adapter.
        if (CollectionUtils.isArrayEmpty(filters)) {
            Logger.error(TAG,"filters is empty");
            return;
        }

        if (nfcAdapter == null) {
            Logger.error(TAG,"mNfcAdapter is null");
            return;
        }

        // The queued task holds only a weak reference, so a pending call does not keep a finished
        // activity alive; if the activity was collected first, the task does nothing.
        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = weakActivity.get();
                if (activity == null) {
                    return;
                }

                try {
                    Intent intent = new Intent(activity, activity.getClass());
                    // SINGLE_TOP makes a dispatched tag reach the running activity as a new intent
                    // instead of starting another instance of it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // From Android 12 the mutability flag must be given explicitly; the mutable
                    // flag lets the system add the tag extras to the intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
                    nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
                } catch (Throwable e) {
                    Logger.logException(TAG,e);
                }
            }
        });
    }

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

    @Deprecated
    public boolean addItem(PrioritizedItem item) {
        // Duplicates are found with contains, that is by equals, and are rejected.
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

    private final PriorityQueue<NfcFindListener> findListeners = new PriorityQueue<>();
    private final PriorityQueue<NfcTagListener> tagListeners = new PriorityQueue<>();
    private final TaskPolicy taskPolicy = new DefaultTaskPolicy();
    private NfcTag nfcTag;

    public void init(Context context) {
        // The application context is used so the manager, which lives as long as the process, does
        // not hold on to an activity.
        nfcAdapter = NfcAdapter.getDefaultAdapter(context.getApplicationContext());
    }

    public boolean isSupport() {
        return nfcAdapter != null;
    }

    public boolean isEnabled() {
        return isNfcEnabled();
    }

    public TaskPolicy getTaskPolicy() {
        return taskPolicy;
    }

    public void setLogCallback(LogCallback logCallback) {
        NfcLogHelper.setLogCallback(logCallback);
    }

    public void enableForegroundDispatch(Context context, IntentFilter[] filters, String[][] techLists) {
        if (context instanceof Activity) {
            enableForegroundDispatch((Activity) context, filters, techLists);
        } else {
            Logger.error(TAG, "context is not an activity");
        }
    }

    public void enableForegroundDispatch(Activity activity, IntentFilter[] filters, String[][] techLists) {
        enableForeground(activity, filters, techLists);
        // Set right after queuing, so it is true whenever the request passed the checks in
        // enableForeground, even before the adapter call has run or when it later fails.
        foregroundEnabled = nfcAdapter != null && !CollectionUtils.isArrayEmpty(filters);
    }

    public void disableForegroundDispatch(Activity activity) {
        disableForeground(activity);
        foregroundEnabled = false;
    }

    /**
     * The tag last found, or null when none was found yet.
     */
    public NfcTag getNfcTag() {
        return nfcTag;
    }

    /**
     * A dispatched tag: it becomes the current tag and goes to the find listeners, then to the tag
     * listeners, highest priority first, until one handles it.
     */
    public void setNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents without a tag extra, such as ordinary activity starts, are ignored and leave the
        // current tag unchanged.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return;
        }
        // The current tag is replaced before any listener runs, so getNfcTag already returns it
        // inside a callback.
        nfcTag = new NfcTag(tag, readTextRecords(intent));
        for (NfcFindListener listener : sorted(findListeners)) {
            // A true return consumes the tag: the remaining find listeners and all tag listeners
            // are skipped.
            if (listener.onFind(nfcTag)) {
                return;
            }
        }
        for (NfcTagListener listener : sorted(tagListeners)) {
            // Tag listeners receive only the tag's data list, not the NfcTag itself.
            if (listener.handleFoundTag(nfcTag.getDataList())) {
                return;
            }
        }
    }

    public void setIntent(Intent intent) {
        setNewIntent(intent);
    }

    public boolean addNfcFindListener(NfcFindListener listener) {
        // Returns false for null or for a listener already present by equals; otherwise returns
        // the result of offer.
        return listener != null && !findListeners.contains(listener) && findListeners.offer(listener);
    }

    public boolean removeNfcFindListener(NfcFindListener listener) {
        return listener != null && findListeners.remove(listener);
    }

    public boolean addNfcTagListener(NfcTagListener listener) {
        return listener != null && !tagListeners.contains(listener) && tagListeners.offer(listener);
    }

    public boolean removeNfcTagListener(NfcTagListener listener) {
        return listener != null && tagListeners.remove(listener);
    }

    /**
     * Waits for the matching tag, prepares it, then runs the command exchange with the server
     * through the delegate; the tasks run under the command's tag.
     */
    public void sendCmd(NfcCmdConfig config, NfcCmdRequestDelegate requestDelegate, final NfcCmdCallback callback) {
        OpenNfcDevice device = new OpenNfcDevice();
        // config must be non-null. The e-bike product line gets its own match built from the
        // config; every other line uses the common match built from the NfcV technology class.
        NfcTagMatch match = ProductLine.EBIKE.equals(config.productLine)
                ? new EBikeNfcTagMatch(config) : new CommonNfcTagMatch(NfcV.class);
        List<INfcTask> tasks = new ArrayList<>();
        // The order matters: the scan comes first, then the prepare and communication tasks, which
        // share the same device object and requestDelegate.
        tasks.add(new NfcScanTask(config, match));
        tasks.add(new NfcPrepareTask(device, requestDelegate));
        tasks.add(new NfcCommunicationTask(device, requestDelegate));
        TaskManager.getInstance().addTasks(tasks, config.cmdTag, new OnTasksListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    // Success is reported as result code 0 with the message success; with a null
                    // callback, both outcomes are dropped.
                    callback.onSuccess(new NfcResult(0, "success"));
                }
            }

            @Override
            public void onFail(NfcResult error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public void stopCmd(NfcCmdConfig config) {
        // Tasks are addressed by cmdTag, so this stops what sendCmd queued under the same tag.
        TaskManager.getInstance().removeTasks(config.cmdTag);
    }

    public void cleanUp() {
        // Removes the tasks of every command tag, then forgets the current tag.
        TaskManager.getInstance().removeAll();
        nfcTag = null;
    }

    private static <T extends Comparable<T>> List<T> sorted(PriorityQueue<T> queue) {
        // A PriorityQueue iterates in heap order, not in sorted order, so a copy is sorted by
        // compareTo and the queue itself is left untouched.
        List<T> list = new ArrayList<>(queue);
        Collections.sort(list);
        return list;
    }

    /**
     * The text of each NDEF record of the dispatched tag, in order: the text of a well-known text
     * record, the payload as UTF-8 otherwise.
     */
    private static List<String> readTextRecords(Intent intent) {
        List<String> texts = new ArrayList<>();
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) {
            return texts;
        }
        for (Parcelable parcelable : messages) {
            if (!(parcelable instanceof NdefMessage)) {
                continue;
            }
            for (NdefRecord record : ((NdefMessage) parcelable).getRecords()) {
                byte[] payload = record.getPayload();
                // Empty records carry no text and are skipped.
                if (payload == null || payload.length == 0) {
                    continue;
                }
                if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
                        && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                    // The text record's status byte holds the language code length in its low six
                    // bits, and bit 7 selects UTF-16 instead of UTF-8. Example: the payload 0x02
                    // 'e' 'n' 'H' 'i' gives length 2, start 3 and the text Hi.
                    int languageLength = payload[0] & 0x3f;
                    Charset charset = (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
                    int start = 1 + languageLength;
                    // A status byte that claims more language bytes than the payload holds would
                    // give an invalid range, so such a record is skipped.
                    if (start <= payload.length) {
                        texts.add(new String(payload, start, payload.length - start, charset));
                    }
                } else {
                    // Records of any other type have their whole payload decoded as UTF-8.
                    texts.add(new String(payload, StandardCharsets.UTF_8));
                }
            }
        }
        return texts;
    }

    private static final class InstanceHolder {
        /**
         * Created by class initialization on the first getInstance call, which the JVM runs only
         * once.
         */
        private static final NfcManager INSTANCE = new NfcManager();
    }
}
