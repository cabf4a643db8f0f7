package com.didi.bike.services.httploop;

import com.didi.bike.services.Service;

/**
 * Loops are addressed by tag, so the same tag string must be used to create, start and stop one;
 * the constants below are the shared tags.
 */
public interface LoopService extends Service {
    String TAG_LOOP_LOCK_STATUS = "tag_loop_lock_status";
    String TAG_LOOP_PAYMENT_ORDER_STATUS = "tag_loop_payment_order_detail";
    String TAG_LOOP_RIDING_ORDER_STATUS = "tag_loop_riding_order_detail";
    String TAG_LOOP_RIDING_INFO = "tag_loop_riding_info";


    /**
     * 创建loop
     *
     * @param tag             标志
     * @param command         要执行任务
     * @param delayMillis     延迟时间
     * @param canUseMainThead 是否可以使用主线程
     */
    void createLoop(String tag, Runnable command, final long delayMillis, boolean canUseMainThead);

    /**
     * 开始Loop
     */
    void startLoop(String tag);

    /**
     * 停止Loop
     */
    void stopLoop(String tag);

    /**
     * 注销所有loops
     */
    void destroyLoops();
}
