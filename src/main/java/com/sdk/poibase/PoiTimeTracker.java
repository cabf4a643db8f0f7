/*
 * Times map startup stages once each and passes every timing to a listener. Step 1 measures from
 * the start time set by the caller and stamps the moment it ran. Steps 2 to 5 each measure from
 * that step-1 stamp, not from one another. A BitSet in the shared instance keeps each step number
 * from being reported more than once.
 */
package com.sdk.poibase;

import android.text.TextUtils;

import java.util.BitSet;

public class PoiTimeTracker {

    /**
     * -1 means not yet set. lastStepTime is set only by step 1.
     */
    private long startTime = -1;
    private long lastStepTime = -1;
    /**
     * Bits are indexed by step number, and the BitSet grows for larger indices. A negative step
     * makes BitSet.get throw.
     */
    private BitSet reportedSteps = new BitSet(8);

    public interface TimeListener {
        void onStepRecorded(int step,String key, long time);
    }

    private TimeListener listener;

    private static PoiTimeTracker instance;

    private PoiTimeTracker() {

    }

    /**
     * Created on first call, and every later call returns the same tracker.
     */
    public static PoiTimeTracker getInstance() {
        if (instance == null) {
            instance = new PoiTimeTracker();
        }
        return instance;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    //打点：记录地图初始化及之后各阶段的耗时，每个阶段只记录一次
    public void recordStep(int step) {

        // Without a listener nothing is marked, so a step recorded before setListener can still be
        // reported later. A step is marked before its checks, so a step 2 to 5 seen before step 1
        // is marked done without being reported, and later calls for it do nothing.
        if (!reportedSteps.get(step) && listener != null) {
            reportedSteps.set(step);
            String key = "";
            long start = 0;
            switch (step) {
                case 1:
                    key = "key_map_init";
                    // For example, startTime 1000 and step 1 at 1600 report about 600 ms.
                    start = startTime;
                    lastStepTime = System.currentTimeMillis();
                    break;

                case 2:
                    if (lastStepTime == -1) {
                        return;
                    }
                    // The interval runs from step 1's stamp. For example, step 1 at 1600 and step
                    // 3 at 2100 report about 500.
                    start = lastStepTime;
                    key = "key_map_first_tile_rending";
                    break;

                case 3:
                    if (lastStepTime == -1) {
                        return;
                    }
                    start = lastStepTime;
                    key = "key_map_mylocation_show";
                    break;

                case 4:
                    if (lastStepTime == -1) {
                        return;
                    }
                    start = lastStepTime;
                    key = "key_map_start_fill";
                    break;

                case 5:
                    if (lastStepTime == -1) {
                        return;
                    }
                    start = lastStepTime;
                    key = "key_map_pin_show";
                    break;

                // Any other step number leaves the key empty, so it is marked but never reported.
                default:
                    break;

            }

            if (!TextUtils.isEmpty(key)) {
                listener.onStepRecorded(step,key, System.currentTimeMillis() - start);
            }

        }

    }

}
