package com.didi.bike.ammox.tech.loop;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

/**
 * Polling loops keyed by tag, all run on the main handler.
 */
@ServiceCollection
public interface LoopService extends AmmoxService {
    /**
     * 创建轮询任务 (间隔自增)
     * @param loopTag               轮询唯一标识
     * @param runnable              轮询任务
     * @param looperTime            循环时长ms
     * @param needIncreaseLooperTime    循环是否自增
     */
    void createLoop(String loopTag, Runnable runnable, long looperTime, boolean needIncreaseLooperTime);

    /**
     * 创建轮询任务 (需配合轮询数组)
     * @param loopTag               轮询唯一标识
     * @param runnable              轮询任务
     * @param loopTimes             轮询数组
     * @param loopUse               是否循环使用轮询数组，否则一直用最后一个元素
     */
    void createLoop(String loopTag, Runnable runnable, long[] loopTimes, boolean loopUse);

    /**
     * 创建轮询任务 (间隔轮询)
     * @param loopTag               轮询唯一标识
     * @param loopTask              轮询任务
     */
    void createLoop(String loopTag, LoopTask loopTask);

    /**
     * 开始轮询 (需先创建轮询task)
     *
     * @param loopTag 轮询唯一标识
     */
    void startLoop(String loopTag);

    /**
     * 停止单条轮询
     *
     * @param loopTag 轮询唯一标识
     */
    void stopLoop(String loopTag);

    /**
     * 销毁所有轮询
     */
    void destroyLoops();
}
