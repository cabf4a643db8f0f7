/*
 * Times named launch stages on the elapsed-realtime clock. startTimer stores a start in starts,
 * stopTimer turns it into a duration in costs, and report sends all durations plus the hot_launch
 * flag as one event. The running flag gates both timer calls. report needs a context from
 * recordLaunch and ends the round with cancel.
 */
package com.quavinex.blackhorse.baseservice.impl.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.quavinex.blackhorse.biz.analysis.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动耗时统计：按名字记录计时的开始与结束，启动结束后把各段耗时作为一个事件上报。
 */
public class EventTracker {

    private static final String LAUNCH_EVENT = "tech_bicy_app_launch_time";

    private static volatile EventTracker instance;

    private final Map<String, Long> starts = new HashMap<>();
    private final Map<String, Long> costs = new HashMap<>();
    private boolean running;
    private boolean hotLaunch;
    private Context context;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 单个埋点事件，如 create(id).put("cost", 12).send(context)。
     */
    public static Analytics.EventBuilder create(String eventId) {
        // Builds the event but does not send it; the caller adds fields and then calls send.
        return Analytics.newEvent(eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        Analytics.newEvent(eventId).send(context);
    }

    /**
     * 开始一轮统计，丢弃上一轮未上报的数据。
     */
    public synchronized void start() {
        starts.clear();
        costs.clear();
        running = true;
    }

    public synchronized void resume() {
        // Like onStart, this only sets running; unlike start, earlier starts and costs are kept.
        running = true;
    }

    public synchronized void onStart() {
        running = true;
    }

    public synchronized void setHotLaunch(boolean hotLaunch) {
        this.hotLaunch = hotLaunch;
    }

    public synchronized void startTimer(String name) {
        // 同名计时只记第一次开始
        if (running && !starts.containsKey(name)) {
            starts.put(name, SystemClock.elapsedRealtime());
        }
    }

    public synchronized void stopTimer(String name) {
        // A stop with no matching start is ignored. For example, a start at 1000 ms and a stop at
        // 1350 ms store 350; a second stop at 1500 ms changes nothing.
        Long begin = starts.get(name);
        // 只记第一次结束，之后窗口再次获得焦点不改写
        if (running && begin != null && !costs.containsKey(name)) {
            costs.put(name, SystemClock.elapsedRealtime() - begin);
        }
    }

    public void startTrace(String name) {
        startTimer(name);
    }

    public void endTrace(String name) {
        stopTimer(name);
    }

    public void startTiming(String name) {
        startTimer(name);
    }

    public void endTiming(String name) {
        stopTimer(name);
    }

    public synchronized void recordLaunch(Context context) {
        this.context = context;
    }

    /**
     * 上报已结束的各段耗时，之后停止本轮统计。
     */
    public synchronized void report() {
        // Nothing is sent without a context or at least one finished stage, but the round still
        // ends below.
        if (context != null && !costs.isEmpty()) {
            Analytics.EventBuilder event = Analytics.newEvent(LAUNCH_EVENT).addBoolean("hot_launch", hotLaunch);
            for (Map.Entry<String, Long> entry : costs.entrySet()) {
                // Stages with a null or empty name are left out of the event.
                if (!TextUtils.isEmpty(entry.getKey())) {
                    event.addLong(entry.getKey(), entry.getValue());
                }
            }
            event.send(context);
        }
        // After this, timer calls do nothing until start, resume or onStart sets running again.
        cancel();
    }

    public synchronized void cancel() {
        starts.clear();
        costs.clear();
        running = false;
    }

    public synchronized void release() {
        cancel();
        // Without a context, later report calls send nothing until recordLaunch is called again.
        context = null;
    }
}
