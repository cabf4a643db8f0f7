/*
 * Keeps one shared instance that holds a show-dialog flag and a listener list, and passes a
 * lock-in-forbidden-region event to each registered listener in the order they were added. A
 * listener only receives events after addRoadSpikeListener, until it is removed.
 */
package com.didi.ride.biz.manager;

import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RideRoadSpikeManager {

    private boolean mNeedShowDialog;

    /**
     * Stays null until the first add. Duplicates, judged by equals, are skipped, so each listener
     * appears at most once.
     */
    private List<RoadSpikeListener> mListenerList;

    private RideRoadSpikeManager() {
    }

    public static RideRoadSpikeManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isNeedShowDialog() {
        return mNeedShowDialog;
    }

    public void setNeedShowDialog(boolean mNeedShowDialog) {
        this.mNeedShowDialog = mNeedShowDialog;
    }

    public void notifyLockInForbidRegion() {
        if (CollectionUtil.isEmpty(mListenerList)) {
            return;
        }

        // Listeners must not add or remove listeners inside the callback, since changing the
        // ArrayList mid-loop makes its iterator throw ConcurrentModificationException.
        for (RoadSpikeListener roadSpikeListener : mListenerList) {
            roadSpikeListener.onLockInForbidRegion();
        }
    }

    public void addRoadSpikeListener(RoadSpikeListener roadSpikeListener) {
        if (mListenerList == null) {
            mListenerList = new ArrayList<>();
        }

        if (!mListenerList.contains(roadSpikeListener)) {
            mListenerList.add(roadSpikeListener);
        }
    }

    public void removeRoadSpikeListener(RoadSpikeListener roadSpikeListener) {
        if (mListenerList != null) {
            mListenerList.remove(roadSpikeListener);
        }
    }

    private static final class Holder {
        /**
         * Built when Holder is first initialized, which happens on the first getInstance call.
         */
        private static final RideRoadSpikeManager INSTANCE = new RideRoadSpikeManager();
    }

    public interface RoadSpikeListener {
        void onLockInForbidRegion();
    }
}
