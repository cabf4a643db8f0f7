/*
 * Rate-limits events with a sliding window whose history survives restarts. Each call loads the
 * saved timestamps for a key from SharedPreferences and drops those older than the window. The
 * event is accepted only if fewer than maxCount remain, and the accepted timestamp is then saved
 * back. Static fields carry the application and key from allowEvent into the load and save
 * helpers, so allowEvent must set them before either helper runs.
 */
package com.weltetor.web.core;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * ExceptionThrottle 是一个异常节流器，用于在指定时间窗口内控制异常事件的频次。
 * 它可以根据传入的参数，判断当前事件是否允许上报或执行。
 */
public class ExceptionThrottle {

    private static Queue<Long> timestamps = new LinkedList<>();
    private static String spKey;
    private static Application application;

    /**
     * 判断当前时刻是否允许事件发生
     *
     * @param app      用于读写 SharedPreferences 的 Application
     * @param key      保存历史时间戳的 key
     * @param window   时间窗口大小，单位为毫秒
     * @param maxCount 最大发生次数
     * @return 如果允许事件发生，则返回 true；否则返回 false。
     */
    public static boolean allowEvent(Application app, String key, long window, int maxCount) {

        application = app;
        spKey = key;
        long windowSize = window;
        int maxCount2 = maxCount;
        // Retrieve history from shared preferences
        timestamps = getHistoryFromSp();

        long currentTime = System.currentTimeMillis();
        // Remove all timestamps that are outside the current window
        while (!timestamps.isEmpty() && timestamps.peek() < currentTime - windowSize) {
            timestamps.remove();
        }
        Log.d("sss", "after remove:" + timestamps.toString());
        // A refused event is not recorded, so repeated refusals do not extend the block. It lifts
        // once the oldest kept timestamp falls out of the window.
        if (timestamps.size() < maxCount2) {
            // Add the current timestamp to the queue
            timestamps.add(currentTime);
            // save the timestamp
            saveToSp(timestamps);
            return true;
        } else {
            return false;
        }

    }

    private static Queue<Long> getHistoryFromSp() {
        timestamps = new LinkedList<>();
        SharedPreferences sharedPreferences = WebCoreUtils.getPrefs(application);
        // Stored as comma-separated millisecond values such as 100,200,300. A missing or empty
        // value gives an empty queue, and a malformed entry makes parseLong throw out of
        // allowEvent.
        String timestampStr = sharedPreferences.getString(spKey, "");
        if (!timestampStr.isEmpty()) {
            String[] timestampsArr = timestampStr.split(",");
            timestamps = new LinkedList<>();
            for (int i = 0; i < timestampsArr.length; i++) {
                Long timestamp = Long.parseLong(timestampsArr[i]);
                timestamps.add(timestamp);
            }
            Log.d("sss", "getHistoryFromSp:" + timestamps.toString());
        }
        return timestamps;
    }

    private static void saveToSp(Queue<Long> timestamps2) {

        // The cast relies on getHistoryFromSp producing a LinkedList, which is both a Queue and a
        // List.
        List<Long> timeList = (List<Long>) timestamps2;
        StringBuffer sb = new StringBuffer();
        // A comma goes only between entries, matching the split in getHistoryFromSp.
        for (int i = 0; i < timeList.size(); i++) {
            long timestamp = timeList.get(i);
            sb.append(timestamp);
            if (i < timeList.size() - 1) {
                sb.append(",");
            }
        }
        Log.d("sss", "saveToSp:" + sb.toString());
        String timestampStr = sb.toString();
        WebCoreUtils.saveString(application, spKey, timestampStr);
    }

}
