/*
 * Abstract handler for a list of found tag UUIDs, ranked by a fixed priority; compareTo returns -1
 * when this priority is higher, so sorting 3, 7, 1 gives 7, 3, 1.
 */
package com.didi.openble.nfc.model;

import java.util.List;

public abstract class NfcTagListener implements Comparable<NfcTagListener> {

    private final int mPriority;

    public NfcTagListener(int priority) {
        mPriority = priority;
    }

    public abstract boolean handleFoundTag(List<String> uuidList);

    @Override
    public int compareTo(NfcTagListener o) {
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
