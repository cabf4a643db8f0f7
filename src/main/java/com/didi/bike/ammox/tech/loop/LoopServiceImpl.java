/*
 * Keeps one LoopEngine per tag and drives it by tag. Each createLoop builds an engine, stops any
 * running engine already under that tag, and replaces it; the new engine stays idle until
 * startLoop. startLoop restarts a running engine from its initial state, stopLoop halts one but
 * keeps it registered, and destroyLoops stops them all and empties the map. Calls with an unknown
 * tag are ignored.
 */
package com.didi.bike.ammox.tech.loop;

import android.content.Context;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

/**
 * <p>
 * Loop Service
 *
 */
@ServiceProvider(value = LoopService.class, priority = 2)
public class LoopServiceImpl implements LoopService {

    public static final String TAG = "LoopService";

    /**
     * Tag to engine; a tag holds at most one engine and the latest createLoop wins.
     */
    private HashMap<String, LoopEngine> mLoopEngineMap = new HashMap<>();

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void createLoop(String loopTag, Runnable runnable, long loopTime, boolean needIncreaseLoopTime) {
        LoopEngine loopEngine = new LoopEngineIncrease(runnable, loopTime, needIncreaseLoopTime);
        if (mLoopEngineMap.containsKey(loopTag)) {
            LoopEngine originLoopEngine = mLoopEngineMap.get(loopTag);
            if (originLoopEngine != null && originLoopEngine.isRunning()) {
                originLoopEngine.stop();
            }
        }
        // The old engine is replaced even if it was not running; only a running one needs stopping
        // first.
        mLoopEngineMap.put(loopTag, loopEngine);
    }

    @Override
    public void createLoop(String loopTag, Runnable runnable, long[] loopTimes, boolean loopUse) {
        // A null or empty array throws here, before the map changes, so any engine already under
        // this tag is left as it was.
        LoopEngine loopEngine = new LoopEngineArray(runnable, loopTimes, loopUse);
        if (mLoopEngineMap.containsKey(loopTag)) {
            LoopEngine originLoopEngine = mLoopEngineMap.get(loopTag);
            if (originLoopEngine != null && originLoopEngine.isRunning()) {
                originLoopEngine.stop();
            }
        }
        mLoopEngineMap.put(loopTag, loopEngine);
    }

    @Override
    public void createLoop(String loopTag, LoopTask loopTask) {
        LoopEngine loopEngine = new LoopEngineInterval(loopTask);
        if (mLoopEngineMap.containsKey(loopTag)) {
            LoopEngine originLoopEngine = mLoopEngineMap.get(loopTag);
            if (originLoopEngine != null && originLoopEngine.isRunning()) {
                originLoopEngine.stop();
            }
        }
        mLoopEngineMap.put(loopTag, loopEngine);
    }

    @Override
    public void startLoop(String loopTag) {
        if (mLoopEngineMap.containsKey(loopTag)) {
            LoopEngine loopEngine = mLoopEngineMap.get(loopTag);
            if (loopEngine != null) {
                // Stopping first resets the array and doubling engines' state, so a running loop
                // restarts from its first delay.
                if (loopEngine.isRunning()) {
                    loopEngine.stop();
                }
                AmmoxTechService.getLogService().logd(TAG, "startLoop " + loopTag);
                loopEngine.start();
            }
        }
    }

    @Override
    public void stopLoop(String loopTag) {
        if (mLoopEngineMap.containsKey(loopTag)) {
            LoopEngine loopEngine = mLoopEngineMap.get(loopTag);
            if (loopEngine != null) {
                AmmoxTechService.getLogService().logd(TAG, "stopLoop " + loopTag);
                // The engine stays in the map, so startLoop can run it again later.
                loopEngine.stop();
            }
        }
    }

    @Override
    public void destroyLoops() {
        for (LoopEngine loopEngine : mLoopEngineMap.values()) {
            if (loopEngine.isRunning()) {
                loopEngine.stop();
            }
        }
        // Cleared after stopping, so later startLoop calls with old tags do nothing until
        // createLoop runs again.
        mLoopEngineMap.clear();
    }
}
