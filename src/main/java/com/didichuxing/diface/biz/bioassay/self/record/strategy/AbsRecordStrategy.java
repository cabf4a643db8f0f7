/*
 * Base for recording strategies that react to face and no-face actions and drive an IMediaRecord.
 * start and end bracket one recording: they record a timestamp and pass the action to the
 * recorder. Subclasses decide when to call them, mostly by posting messages to a Handler on the
 * main looper that calls back into handleMessage. The flags first, skip and recording are shared
 * state that subclasses and RecordStrategyManage read to gate behaviour.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.concurrent.TimeUnit;

/**
 * 录制策略基类，录制时长上限由子类指定（秒）.
 **/
public abstract class AbsRecordStrategy implements Handler.Callback {

    public static final String TAG = "xxxx";

    private long start;
    private long end;

    protected boolean first = true;

    /**
     * skip starts as true, so RecordStrategyManage passes no actions to a strategy until
     * skip(false) is called.
     */
    protected boolean skip = true;

    protected boolean recording;
    protected final Handler handler;
    protected final IMediaRecord mediaRecord;

    protected final int recordTime;

    public AbsRecordStrategy(int maxRecordTime, IMediaRecord record) {
        // The limit arrives in seconds and is stored in milliseconds; for example, 10 becomes
        // 10000.
        this.recordTime = (int) TimeUnit.SECONDS.toMillis(maxRecordTime);
        this.mediaRecord = record;
        // Messages are handled on the main thread, so handleMessage and the timers it schedules
        // run there whatever thread posts them.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * 开始录制策略.
     */
    public void start() {
        LogUtils.d(TAG, "start: getAction : " + getAction().name());
        recording = true;
        start = System.currentTimeMillis();
        mediaRecord.start(getAction());
    }

    /**
     * 是否时录制状态
     * @return true 是录制状态，false 不是录制状态 .
     */
    public boolean recording() {
        return recording;
    }

    /**
     * 停止录制策略.
     */
    public void end() {
        LogUtils.d(TAG, "end: getAction : " + getAction().name());
        recording = false;
        end = System.currentTimeMillis();
        mediaRecord.stop(recordTime(), getAction());
    }

    /**
     * 获取录制视频的时长.
     * @return  录制视频的时长.
     */
    public int recordTime() {
        // Valid only after end(). For example, a start at 1000 and an end at 7500 give 6500 ms.
        return (int) (end - start);
    }

    /**
     * 是否会跳过当前策略.
     * @return  true 会跳过，false 不会跳过.
     */
    public boolean skip() {
        return skip;
    }

    /**
     * 是否会跳过录制策略.
     * @param skip true跳过，false 不跳过.
     */
    public void skip(boolean skip) {
        this.skip = skip;
    }

    /**
     * 当前策略对应的录制动作.
     */
    public abstract RecordAction getAction();

    /**
     * 做不同的响应状态
     * @param action 当前的录制动作.
     */
    public abstract void handle(RecordAction action);

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
