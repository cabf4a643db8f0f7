/*
 * Sets up a background worker. It initializes SystemUtil with the context and starts a dedicated
 * HandlerThread, whose looper backs workHandler; fields hold the last request time and the count
 * of consecutive failures. The thread is started before getLooper is called, because the looper
 * exists only once the thread runs.
 */
package com.didi.loc.business.poi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.sdk.util.SystemUtil;

public class PoiWorker {
    private Context context;
    private HandlerThread workThread;
    private Handler workHandler;
    // 最后一次的请求时间
    private volatile long lastRequestTime = 0;
    // poi/逆地址连续失败次数
    private volatile int failureCount = 0;

    public PoiWorker(Context context) {
        this.context = context;
        SystemUtil.init(context);
        workThread = new HandlerThread("LocPoi_WorkThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }
}
