/*
 * Keeps named LoopEngine instances in a map keyed by tag and routes create, start, stop and
 * destroy calls to them. Creating under an existing tag stops the old engine, reports a duplicate
 * event through the attached context and replaces the entry. Start and stop calls for tags not in
 * the map do nothing. destroyLoops stops the engines not yet released and empties the map, so
 * later calls need a fresh createLoop.
 */
package com.quavinex.blackhorse.baseservice.impl.httploop;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.httploop.LoopService;
import com.quavinex.blackhorse.baseservice.impl.analysis.AnalysisUtil;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.Collection;
import java.util.HashMap;

/**
 * 服务名：LoopService
 * 支持创建、开始、停止多个循环轮询任务
 */
@ServiceProvider(LoopService.class)
public class LoopServiceImpl implements LoopService {
    public static final String TAG = "LoopService";
    private HashMap<String, LoopEngine> mLoopEngineMap = new HashMap<>();

    /**
     * Set by attachContext; until then createLoop reports duplicates with a null context.
     */
    private Context context;

    @Override
    public void createLoop(String tag, Runnable runnable, long looperTime, boolean needIncreaseLooperTime) {
        if (mLoopEngineMap.containsKey(tag)) {
            stopLoop(tag);
            AnalysisUtil.report(context,"bicy_p_loop_duplicate");
        }
        // The new engine is only stored, not started; startLoop must be called for it to run.
        LoopEngine loopEngine = new LoopEngine(runnable, looperTime,needIncreaseLooperTime);
        mLoopEngineMap.put(tag, loopEngine);
    }

    @Override
    public void startLoop(String tag) {
        if (mLoopEngineMap.containsKey(tag)) {
            LoopEngine loopEngine = mLoopEngineMap.get(tag);
            // Stopping a running engine first resets its delay to the initial value, so a restart
            // begins from the starting interval rather than a grown one.
            if (loopEngine != null && loopEngine.isRunning()) {
                loopEngine.stop();
            }
            LogHelper.d(TAG, "startLoop " + tag);
            loopEngine.start();
        }
    }

    @Override
    public void stopLoop(String tag) {
        if (mLoopEngineMap.containsKey(tag)) {
            LoopEngine loopEngine = mLoopEngineMap.get(tag);
            if (loopEngine != null) {
                LogHelper.d(TAG, "stopLoop " + tag);
                loopEngine.stop();
            }
        }
    }

    @Override
    public void destroyLoops() {
        Collection<LoopEngine> loops = mLoopEngineMap.values();
        for (LoopEngine loopEngine : loops) {
            // Engines whose release flag is already set are skipped; stop sets that flag and start
            // does not clear it, only init does.
            if (!loopEngine.isRelease()) {
                loopEngine.stop();
            }
        }
        mLoopEngineMap.clear();
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }
}
