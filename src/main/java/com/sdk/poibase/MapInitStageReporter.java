/*
 * A singleton that reports each map startup stage at most once to a listener, together with the
 * time it took. Stage 1 is timed from the value given to setBeforeNewMap, and it records when it
 * finished. Stages 2 to 5 are timed from that finish and are dropped if it has not happened yet. A
 * BitSet remembers which stages have fired until clearBitset resets it, so callers set the start
 * time and listener before notifying stages.
 */
package com.sdk.poibase;

import android.text.TextUtils;

import java.util.BitSet;

public class MapInitStageReporter {
    public static final String KEY_MAP_INIT             = "key_map_init";
    public static final String KEY_MAP_RENDER_FINISH    = "key_map_first_tile_rending";
    public static final String KEY_MYLOCATION_SHOW      = "key_map_mylocation_show";
    public static final String KEY_START_FILL           = "key_map_start_fill";
    public static final String KEY_PIN_SHOW             = "key_map_pin_show";

    public static final int STAGE_MAP_INIT = 1;
    public static final int STAGE_MAP_RENDER_FINISH = 2;
    public static final int STAGE_MYLOCATION_SHOW = 3;
    public static final int STAGE_START_FILL = 4;
    public static final int STAGE_PIN_SHOW = 5;

    private static MapInitStageReporter mInstance = null;
    /**
     * -1 marks "not yet set".
     */
    private long mStartNewMapTime = -1l;
    private long mMapInitFinshTime = -1l;
    /**
     * Indexed by stage number, 1 to 5.
     */
    private BitSet mNotified = new BitSet(8);
    private MapInitStageChangeListener listener;

    private MapInitStageReporter() {
    }

    public static MapInitStageReporter getInstance() {
        if (mInstance == null) {
            mInstance = new MapInitStageReporter();
        }
        return mInstance;
    }

    /**
     * The times are kept, so stages after 1 can fire again against the old init finish time.
     */
    public void clearBitset() {
        mNotified.clear();
    }

    public void setBeforeNewMap(long time) {
        this.mStartNewMapTime = time;
    }

    public void notifyStageChange(int stage) {
        // With no listener set, nothing is marked, so the stage can still be reported once a
        // listener arrives.
        if (!mNotified.get(stage) && listener != null) {
            long startTime = 0l;
            String eventName = "";
            // Marked before the checks below, so a later stage that arrives before stage 1 is
            // consumed without a callback and stays silent until clearBitset.
            mNotified.set(stage);
            switch (stage) {
                case STAGE_MAP_INIT:
                    eventName = KEY_MAP_INIT;
                    startTime = mStartNewMapTime;
                    mMapInitFinshTime = System.currentTimeMillis();
                    break;
                case STAGE_MAP_RENDER_FINISH:
                    if (mMapInitFinshTime == -1l) {
                        return;
                    }
                    eventName = KEY_MAP_RENDER_FINISH;
                    startTime = mMapInitFinshTime;
                    break;
                case STAGE_MYLOCATION_SHOW:
                    if (mMapInitFinshTime == -1l) {
                        return;
                    }
                    eventName = KEY_MYLOCATION_SHOW;
                    startTime = mMapInitFinshTime;
                    break;
                case STAGE_START_FILL:
                    if (mMapInitFinshTime == -1l) {
                        return;
                    }
                    eventName = KEY_START_FILL;
                    startTime = mMapInitFinshTime;
                    break;
                case STAGE_PIN_SHOW:
                    if (mMapInitFinshTime == -1l) {
                        return;
                    }
                    eventName = KEY_PIN_SHOW;
                    startTime = mMapInitFinshTime;
                    break;
                // Unknown stages leave eventName empty, so no callback is made, though the bit is
                // still set.
                default:
                    break;
            }
            if (!TextUtils.isEmpty(eventName)) {
                // Example: init finished at 1000 ms and pins shown at 1350 ms gives a useTime of
                // 350.
                listener.onStageChage(stage, eventName, System.currentTimeMillis() - startTime);
            }
        }
    }

    public void setMapInitStageChangeListener(MapInitStageChangeListener listener) {
        this.listener = listener;
    }

    public interface MapInitStageChangeListener {
        void onStageChage(int stage, String eventName, long useTime);
    }
}
