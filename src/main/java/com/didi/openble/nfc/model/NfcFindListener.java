/*
 * Abstract tag-found handler with a fixed priority; compareTo returns a negative value for the
 * higher priority, so sorting puts priority 5 before priority 1.
 */
package com.didi.openble.nfc.model;

public abstract class NfcFindListener implements Comparable<NfcFindListener> {

    private final int mPriority;

    public NfcFindListener(int priority) {
        mPriority = priority;
    }

    public abstract boolean onFind(NfcTag tag);

    @Override
    public int compareTo(NfcFindListener o) {
        if (o == null) {
            return -1;
        }
        if (mPriority > o.mPriority) {
            return -1;
        } else if (mPriority == o.mPriority) {
            return 0;
        } else {
            return 1;
        }
    }
}
