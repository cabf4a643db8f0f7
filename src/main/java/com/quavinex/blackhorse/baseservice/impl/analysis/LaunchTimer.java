/*
 * Collects cold-launch timings for main and sub events and reports them once as an
 * "app_launch_time" event. Callers bracket each event with methodStart and methodEnd, which route
 * by LaunchTimeEventId.isMainPoint into mainMap or subEventsMap and keep a duration string per
 * event for the report; addTimeDirect records precomputed main durations. The lifecycle stamps and
 * the hot-launch flag gate dump. When the gate passes, dump sums the statistics-point durations,
 * reports them if under 20 seconds, clears the per-event maps and then blocks further dumps until
 * clearData re-arms it.
 */
package com.quavinex.blackhorse.baseservice.impl.analysis;

import android.content.Context;

import com.didichuxing.foundation.util.NetworkUtil;
import com.didi.bike.utils.JsonUtil;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LaunchTimer {

    private static final String TAG = "LaunchTimer";

    private static LaunchTimer sLaunchingLogTimer;

    /**
     * Every finished event, main or sub, keyed by event name. getIntervalHolder and getIntrvalTime
     * read from it, and both reset and dump empty it.
     */
    private HashMap<String, IntervalHolder> listHashMap = new HashMap<String, IntervalHolder>();

    /**
     * Payload of the report; dump adds keys to it and nothing in this class clears it, so keys
     * from an earlier dump stay.
     */
    private Map<String, Object> allMap = new HashMap<String, Object>();
    private Map<String, IntervalHolder> subEventsMap = new HashMap<>();
    private Map<String, IntervalHolder> mainMap = new HashMap<>();
    /**
     * Durations passed to addTimeDirect. dump adds only the positive ones, and its cleanup does
     * not empty this map.
     */
    private Map<String, Long> mainTimeMap = new HashMap<>();
    /**
     * Duration strings per event name, sent as "subevents" and "mainevents". mainMapTime also
     * receives the addTimeDirect values.
     */
    private Map<String, String> subEventsMapTime = new HashMap<>();
    private Map<String, String> mainMapTime = new HashMap<>();
    private Map<String, String> flagsMap = new HashMap<>();

    /**
     * True until the first dump that passes its gate; only clearData sets it back.
     */
    private boolean isFirstTrace = true;
    /**
     * The stamp methods set these; dump proceeds only when create, start and resume are all true
     * and hotLaunch is false.
     */
    private boolean create;
    private boolean start;
    private boolean resume;
    private boolean hotLaunch;

    private LaunchTimer() {
    }


    public void stampCreate() {
        this.create = true;
    }

    public void stampStart() {
        this.start = true;
    }

    public void stampResume() {
        this.resume = true;
    }

    public void setHotLaunch(boolean hotLaunch) {
        this.hotLaunch = hotLaunch;
    }

    public void cleanStamp() {
        this.create = false;
        this.start = false;
        this.resume = false;
    }

    /**
     * Get IntervalHolder.
     *
     * @param key the key
     * @return the  IntervalHolder
     */
    public synchronized IntervalHolder getIntervalHolder(String key) {
        return listHashMap.get(key);
    }

    /**
     * Get interval time.
     *
     * @param key the key
     * @return the interval time
     */
    public synchronized long getIntrvalTime(String key) {
        // The duration is the end stamp minus the start stamp, e.g. 1600 - 1000 = 600 ms. An
        // unknown key gives 0.
        IntervalHolder intervalHolder = listHashMap.get(key);
        if (intervalHolder != null) {
            ElapsedTime elapsedTime = intervalHolder.elapsedTime;
            return elapsedTime.fromLast - elapsedTime.fromStart;
        }
        return 0L;
    }

    public static LaunchTimer get() {
        if (sLaunchingLogTimer == null) {
            sLaunchingLogTimer = new LaunchTimer();
        }

        return sLaunchingLogTimer;
    }

    /**
     * Dump.
     */
    public synchronized void dump() {
        dump(null);
    }

    public synchronized void dump(Context context) {

        LogHelper.d(TAG, "isFirstTrace = " + isFirstTrace + ",create = " + create + ",start = "
                + start + ",resume = " + resume);

        //skip dump app launch time if current launch not the first time create life-cycle, include screen rotate.
        if (!isFirstTrace || !create || !start || !resume || hotLaunch) {
            return;
        }

        // This always records "false", because the gate above has already returned on a hot
        // launch.
        flagsMap.put("hot_launch", String.valueOf(hotLaunch));


        long totalTime = 0;          // app cold launch total time(exclude onpause & destroy)

        // A main event that started but never ended still has fromLast 0, so the endTime >
        // startTime check skips it rather than adding a negative span.
        Iterator<String> iter = mainMap.keySet().iterator();

        while (iter.hasNext()) {
            String key = iter.next();
            IntervalHolder val = mainMap.get(key);
            long startTime = val.elapsedTime.fromStart;
            long endTime = val.elapsedTime.fromLast;

            if (LaunchTimeEventId.isStatisticsPoint(key) && endTime > startTime) {
                totalTime += (endTime - startTime);
            }
        }

        // Example: a main statistics point stamped 1000 to 1600 adds 600 and a direct time of 400
        // adds 400, for a total of 1000, which is under the 20000 limit below and is reported.
        Iterator<String> iterator = mainTimeMap.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            if (LaunchTimeEventId.isStatisticsPoint(key)) {
                Long time = mainTimeMap.get(key);
                if (time != null && time > 0)
                    totalTime += time;
            }
        }

        //report app launch time, filter the result if totalTime >= 20s
        if (totalTime < 20 * 1000) {
            allMap.put("flags", JsonUtil.jsonFromObject(flagsMap));
            allMap.put("subevents", JsonUtil.jsonFromObject(subEventsMapTime));
            allMap.put("mainevents", JsonUtil.jsonFromObject(mainMapTime));
            allMap.put("g_Lang", "zh");
            // When dump() is called without a context, the network type is left out of the report.
            if (context != null) {
                allMap.put("nt", NetworkUtil.getNetworkTypeString(context));
            }
            allMap.put("app_launch_total", String.valueOf(totalTime));

            AnalysisUtil.report(context, "app_launch_time", allMap);
        } else {
            LogHelper.e(TAG, "LaunchTimer error ,totalTime = " + totalTime);
        }

        LogHelper.d(TAG, "LaunchTimer:" + allMap.toString());

        //Clean up the measured data
        listHashMap.clear();
        mainMap.clear();
        subEventsMap.clear();
        subEventsMapTime.clear();
        mainMapTime.clear();

        // Later dumps return at the gate until clearData runs, and this holds even when the report
        // was skipped for reaching 20 s.
        isFirstTrace = false;

    }

    /**
     * method run entry.
     *
     * @param methodName the method name
     */
    public synchronized String methodStart(String methodName) {
        Map<String, IntervalHolder> startMap;
        // This routing matches the one in methodEnd, so both halves of an event land in the same
        // map.
        if (LaunchTimeEventId.isMainPoint(methodName)) {
            startMap = mainMap;
        } else {
            startMap = subEventsMap;
        }

        IntervalHolder intervalHolder = startMap.get(methodName);

        // A restarted event reuses its holder, so it keeps its old end stamp until methodEnd
        // overwrites it.
        if (intervalHolder == null) {
            intervalHolder = new IntervalHolder();
        }

        startMap.put(methodName, intervalHolder);

        intervalHolder.elapsedTime.fromStart = System.currentTimeMillis();

        return "";
    }

    public synchronized void addTimeDirect(String key, long time) {
        // A second call with the same key replaces the earlier time in both maps.
        mainTimeMap.put(key, time);
        mainMapTime.put(key, time + "");
    }

    /**
     * method run exit.
     *
     * @param methodName the method name
     */
    public synchronized String methodEnd(String methodName) {
        Map<String, IntervalHolder> endMap;
        Map<String, String> endMapTime;
        if (LaunchTimeEventId.isMainPoint(methodName)) {
            endMap = mainMap;
            endMapTime = mainMapTime;
        } else {
            endMap = subEventsMap;
            endMapTime = subEventsMapTime;
        }

        IntervalHolder intervalHolder = endMap.get(methodName);

        // An end without a matching start gets a start stamp of now, so its duration is about 0
        // instead of a whole epoch time.
        if (intervalHolder == null) {
            intervalHolder = new IntervalHolder();
            intervalHolder.elapsedTime.fromStart = System.currentTimeMillis();
        }

        intervalHolder.elapsedTime.fromLast = System.currentTimeMillis();

        endMap.put(methodName, intervalHolder);
        // Only finished events reach listHashMap, which is the map getIntrvalTime reads.
        listHashMap.put(methodName, intervalHolder);
        endMapTime.put(methodName, intervalHolder.toString());
        return "";
    }

    /**
     * reset first trace.
     */
    public void clearData() {
        // reset clears only listHashMap. The event maps, direct times and report payload keep
        // their contents.
        reset();
        this.create = false;
        this.start = false;
        this.resume = false;
        this.hotLaunch = false;

        this.isFirstTrace = true;
    }

    /**
     * reset.
     */
    public void reset() {
        listHashMap.clear();
    }

    /**
     * A mutable wrapper, so the routing map and listHashMap share the same ElapsedTime.
     */
    private static class IntervalHolder {

        public ElapsedTime elapsedTime;

        IntervalHolder() {
            elapsedTime = new ElapsedTime();
        }

        @Override
        public String toString() {
            // This produces the duration string kept in the *MapTime maps, e.g. "600".
            return String.valueOf(elapsedTime.fromLast - elapsedTime.fromStart);
        }
    }

    /**
     * Raw System.currentTimeMillis stamps. methodStart sets fromStart and methodEnd sets fromLast,
     * and their difference is the event's duration.
     */
    @SuppressWarnings("all")
    public static class ElapsedTime {

        /**
         * The Step from start.
         */
        public long fromStart;

        /**
         * The Step from last.
         */
        public long fromLast;
    }
}
