/*
 * Holds one log entry with its level, tag, message and epoch-millisecond time, plus that time
 * formatted once, at construction, as a "yyyy-MM-dd HH:mm:ss" string.
 */
package com.quavinex.blackhorse.debug.log;

import java.text.SimpleDateFormat;

public class LogItem {

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public int level;
    public String tag;
    public String msg;
    public long timeLong;
    public String time;

    public LogItem(int level, String tag, String content, long time) {
        this.level = level;
        this.tag = tag;
        this.msg = content;
        this.timeLong = time;
        this.time = timeFormat.format(time);
    }
}
