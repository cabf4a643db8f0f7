/*
 * Collects every log call into one process-wide, in-memory map that groups log items by level.
 * Each level's list keeps its entries in arrival order, and the class is registered as a
 * LogRecorder service provider.
 */
package com.quavinex.blackhorse.debug.log;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.utils.log.LogRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@ServiceProvider(LogRecorder.class)
public class AdbLogRecorder implements LogRecorder {

    /**
     * Keyed by log level. A level's list is created on its first message and is not removed here.
     */
    public static final Map<Integer, ArrayList<LogItem>> logs = new HashMap<>();

    @Override
    public void log(int level, String tag, String msg) {

        ArrayList<LogItem> logList;

        final LogItem item = new LogItem(level, tag, msg, System.currentTimeMillis());
        // Get-then-put under the map's lock, so calls from several threads at once stay consistent.
        synchronized (logs) {
            logList = logs.get(level);
            if (logList == null) {
                logList = new ArrayList<LogItem>();
                logs.put(level, logList);
            }
            logList.add(item);
        }
    }
}
