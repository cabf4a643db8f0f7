package com.quavinex.blackhorse.baseservice.httploop;

import com.didi.bike.services.Service;

/**
 * Loop Service
 */
public interface LoopService extends Service {

    /**
     * Tags name loops for createLoop, startLoop and stopLoop, so each flow needs its own distinct
     * tag.
     */
    public String TAG_LOOP_LOCK_STATUS = "tag_loop_lock_status";
    public String TAG_LOOP_RIDING_INFO = "tag_loop_riding_info";
    public String TAG_LOOP_BOOKING_INFO = "tag_loop_booking_info";
    public String TAG_LOOP_TEMP_LOCK_STATUS = "tag_loop_temp_lock_status";
    public String TAG_LOOP_RIDING_ORDER_STATUS = "tag_loop_riding_order_detail";
    public String TAG_LOOP_PAYMENT_ORDER_STATUS = "tag_loop_payment_order_detail";

    /**
     * 创建一个Loop
     *
     * @param tag        loop的标志,用于开始或停止用
     * @param r          loop执行的请求
     * @param interval   间隔
     * @param autoRemove 是否自动删除
     */
    public void createLoop(String tag, Runnable r,
                           long interval, boolean autoRemove);

    /**
     * 开始一个Loop
     *
     * @param tag loop的标志
     */
    public void startLoop(String tag);

    /**
     * 暂停一个Loop
     *
     * @param tag loop的标志
     */
    public void stopLoop(String tag);

    /**
     * 删除所有的loop
     */
    public void destroyLoops();
}
