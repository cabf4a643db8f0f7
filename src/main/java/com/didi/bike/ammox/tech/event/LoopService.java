package com.didi.bike.ammox.tech.event;

import com.didi.bike.ammox.AmmoxService;

/**
 * 循环任务注册器
 */
public interface LoopService extends AmmoxService {

    /**
     * 注册循环任务，循环task定时器
     *
     * @param name      循环task名称
     * @param callback  循环任务
     * @param initDelay 初始循环间隔
     * @param backoff   是否执行倍增策略 true=每次执行后delay乘以2并重新执行, false=每次执行后以delay时间间隔重新执行
     */
    void registerFixedLoop(String name, Runnable callback, long initDelay, boolean backoff);

    /**
     * 注册自定义循环策略定时器
     *
     * @param name      循环task名称
     * @param callback  循环任务
     * @param delays    循环策略
     * @param isRepeate 是否重复 true = 策略执行完最后一次后，重新从0循环执行， false=最后一次后每次以最后的delay时间循环执行
     */
    void registerArrayLoop(String name, Runnable callback, long[] delays, boolean isRepeate);

    /**
     * Registers a loop whose next delay is asked from the provider after every run.
     */
    void registerProviderLoop(String name, DelayedRunnable provider);

    /**
     * Restarts the named loop from its initial schedule; unknown names are ignored.
     */
    void startLoop(String name);

    /**
     * Unknown names are ignored.
     */
    void stopLoop(String name);

    default void register(String name, Runnable callback, long initDelay, boolean backoff) {
        registerFixedLoop(name, callback, initDelay, backoff);
    }

    default void register(String name, Runnable callback, long[] delays, boolean isRepeate) {
        registerArrayLoop(name, callback, delays, isRepeate);
    }

    default void register(String name, DelayedRunnable provider) {
        registerProviderLoop(name, provider);
    }

    default void start(String name) {
        startLoop(name);
    }

    default void stop(String name) {
        stopLoop(name);
    }

    default void cancel(String name) {
        stopLoop(name);
    }

    default void schedule(String name) {
        startLoop(name);
    }

    /**
     * Registers a fixed loop and starts it at once.
     */
    default void startLoop(String name, Runnable callback, long initDelay, boolean backoff) {
        registerFixedLoop(name, callback, initDelay, backoff);
        startLoop(name);
    }

    default void cancelLoop(String name) {
        stopLoop(name);
    }

    default void pauseLoop(String name) {
        stopLoop(name);
    }
}
