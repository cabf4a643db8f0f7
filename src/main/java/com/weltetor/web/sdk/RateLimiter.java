/*
 * Counts event times in a sliding window and keeps them in shared preferences as a comma-separated
 * string, so counts survive a process restart after a crash. isAllowed reloads the history for a
 * key, drops entries older than the period, and records the current time only when the count is
 * under the limit.
 */
package com.weltetor.web.sdk;

import android.app.Application;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class RateLimiter {

    /**
     * spKey and app are set on every isAllowed call and read by the private helpers, so calls for
     * different keys must not overlap across threads.
     */
    private static String spKey;
    private static Application app;

    private static Queue<Long> queue = new LinkedList<>();

    /**
     * 是否在限定的时间内累计出现过次数
     *
     * @param timePeroid 限定时间
     * @param limit      限制数量
     * @return 在限定的时间内没有累计出现过 limit 次，返回true; 否则返回false
     */
    public static boolean isAllowed(Application application, String spKeyStr, long timePeroid, int limit) {
        app = application;
        spKey = spKeyStr;
        queue = getHistoryFromSp();
        // 当前的时间
        long now = System.currentTimeMillis();
        // 队列头部时间失效的events
        while (!queue.isEmpty() && queue.peek() < now - timePeroid) {
            queue.remove();
        }
        Log.d("sss", "after remove:" + queue.toString());

        // A rejected call records nothing. Example: limit 3 with three recent entries returns
        // false and leaves the stored history as it was.
        if (queue.size() < limit) {

            // 记录本次时间
            queue.add(now);
            saveToSp(queue);
            return true;
        } else {
            return false;
        }
    }

    private static Queue<Long> getHistoryFromSp() {
        queue = new LinkedList<>();
        String strHistory = Utils.getSharedPreference(app).getString(spKey, "");
        if (strHistory.isEmpty()) {
            return queue;
        }
        String[] strArr = strHistory.split(",");
        queue = new LinkedList<>();

        for(String str : strArr){
            // A non-numeric entry in the stored string throws NumberFormatException out of
            // isAllowed.
            Long num= Long.parseLong(str);
            queue.add(num);
        }
        Log.d("sss", "getHistoryFromSp:" + queue.toString());

        return queue;
    }

    private static void saveToSp(Queue<Long> queue) {
        // The cast works because every queue created in this class is a LinkedList.
        List<Long> list = (List<Long>) queue;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i<list.size(); i++) {
            Long num = list.get(i);
            buffer.append(num);
            if (i < list.size() - 1) {
                buffer.append(",");
            }
        }
        Log.d("sss", "saveToSp:" + buffer.toString());
        String bufferStr = buffer.toString();
        Utils.setSharedPreference(app, spKey, bufferStr);
    }
}
