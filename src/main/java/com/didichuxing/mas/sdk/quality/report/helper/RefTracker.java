/*
 * Keeps a bounded history of objects held through weak references, recording when each was tracked
 * and when it was marked released, and renders that history as text. track appends a new entry.
 * markReleased stamps the end time on the latest open entry for the same object. dump lists every
 * entry in queue order. All three methods share a single static queue.
 */
package com.didichuxing.mas.sdk.quality.report.helper;

import com.didichuxing.mas.sdk.quality.report.PinSelectorConfig;
import com.didichuxing.mas.sdk.quality.report.utils.BoundedLinkedQueue;
import com.didichuxing.mas.sdk.quality.report.utils.FormatUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;

public class RefTracker {
    /**
     * The size limit comes from PinSelectorConfig.refTrackerCapacity, read once when the class
     * loads.
     */
    private static BoundedLinkedQueue<TrackedRef> trackedRefs = new BoundedLinkedQueue<>(PinSelectorConfig.refTrackerCapacity);

    static class TrackedRef extends WeakReference<Object> {
        Date createdAt;
        Date endedAt;
        String name;

        TrackedRef(Object ref) {
            super(ref);
            // A String is named by its own text and any other object by its class name, so the
            // dump shows a label even after the referent has been collected.
            name = FormatUtils.formatName(ref instanceof String ? (String) ref :
                    ref.getClass().getName());
        }
    }

    public static void track(Object ref) {
        TrackedRef tr = new TrackedRef(ref);
        tr.createdAt = new Date();
        trackedRefs.add(tr);
    }

    /**
     * Marks the newest unfinished entry that tracks the given object as released.
     */
    public static void markReleased(Object ref) {
        // Entries are matched against the ref argument by identity.
        TrackedRef copy = null;
        // Walks from newest to oldest and stops at the first unfinished entry for ref.
        Iterator<TrackedRef> iter = trackedRefs.descendingIterator();
        while (iter.hasNext()) {
            TrackedRef tr = iter.next();
            if (tr.endedAt == null && tr.get() == ref) {
                copy = tr;
                break;
            }
        }

        // If null is passed, the loop can match an entry whose referent was already collected.
        // This check then leaves that entry unfinished.
        if (copy != null && copy.get() != null) {
            copy.endedAt = new Date();
        }
    }

    /**
     * Dump tracked refs
     */
    public static String dump() {
        StringBuilder builder = new StringBuilder();
        for (TrackedRef tr : trackedRefs) {
            // Null entries are skipped so one bad slot does not stop the rest of the dump.
            if (tr == null) {
                continue;
            }

            builder.append(tr.name)
                    .append(" ● ")
                    .append(FormatUtils.formatDate(tr.createdAt))
                    .append(" ➜ ");
            // An entry that was never released ends with "... ✘". A released one shows its end
            // time and "✔".
            if (tr.endedAt == null) {
                builder.append("... ✘\n");
            } else {
                builder.append(FormatUtils.formatDate(tr.endedAt)).append(" ✔\n");
            }
        }
        return builder.toString();
    }
}
