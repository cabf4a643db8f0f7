/*
 * Static logging front end in which every public method funnels into write with a priority, tag,
 * message and optional throwable. On first use, load looks up a LogService and a LogRecorder, once
 * for the process. write then sends the line to the service, or to logcat when there is no
 * service, and also hands it to the recorder when there is one. Printer binds a tag so callers can
 * omit it.
 */
package com.quavinex.blackhorse.utils.log;

import android.util.Log;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 日志入口：交给 SPI 找到的 LogService（没有时写 logcat），并把每条日志交给 LogRecorder（若有）。
 */
public final class Logger {

    private static volatile LogService service;
    private static volatile LogRecorder recorder;
    /**
     * Turns true once load has run, whether or not the lookups succeeded. Being volatile, it lets
     * other threads see service and recorder once it reads true.
     */
    private static volatile boolean loaded;

    private Logger() {
    }

    private static void load() {
        // Fast path without locking; the second check inside the lock stops two threads from both
        // loading.
        if (loaded) {
            return;
        }
        synchronized (Logger.class) {
            if (!loaded) {
                try {
                    // Both lookups share one try, so a throw from the LogService lookup also skips
                    // the LogRecorder lookup and both stay null.
                    service = ServiceLoader.load(LogService.class).get();
                    recorder = ServiceLoader.load(LogRecorder.class).get();
                } catch (Throwable ignored) {
                    // 没有注册的实现时退回 logcat
                }
                // Set even after a failure, so the lookup is never retried.
                loaded = true;
            }
        }
    }

    private static void write(int priority, String tag, String msg, Throwable t) {
        load();
        // A null message becomes the text "null" for every sink.
        String text = msg == null ? "null" : msg;
        // Read once into a local so the null check and the calls see the same value.
        LogService s = service;
        if (s != null) {
            switch (priority) {
                case LogRecorder.D:
                    s.logd(tag, text);
                    break;
                case LogRecorder.W:
                    // Only the warning and error branches hand the throwable to the service; the
                    // debug and info branches drop it.
                    if (t != null) {
                        s.logw(tag, text, t);
                    } else {
                        s.logw(tag, text);
                    }
                    break;
                case LogRecorder.E:
                    if (t != null) {
                        s.loge(tag, text, t);
                    } else {
                        s.loge(tag, text);
                    }
                    break;
                default:
                    s.logi(tag, text);
                    break;
            }
        } else {
            switch (priority) {
                case LogRecorder.D:
                    Log.d(tag, text, t);
                    break;
                case LogRecorder.W:
                    Log.w(tag, text, t);
                    break;
                case LogRecorder.E:
                    Log.e(tag, text, t);
                    break;
                default:
                    Log.i(tag, text, t);
                    break;
            }
        }
        LogRecorder r = recorder;
        if (r != null) {
            // The recorder gets every line, whichever sink wrote it, with the throwable's string
            // appended after a space.
            r.log(priority, tag, t == null ? text : text + " " + t);
        }
    }

    public static void d(String tag, String msg) {
        write(LogRecorder.D, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(LogRecorder.D, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write(LogRecorder.I, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(LogRecorder.I, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        write(LogRecorder.I, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        write(LogRecorder.W, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(LogRecorder.W, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(LogRecorder.E, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(LogRecorder.E, tag, msg, null);
    }

    public static void error(String tag, Throwable t) {
        // The throwable's own string is the message.
        write(LogRecorder.E, tag, String.valueOf(t), t);
    }

    /**
     * 带固定 tag 的打印器，如 Logger.t("Tag").i("msg")。
     */
    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static final class Printer {
        private final String tag;

        private Printer(String tag) {
            this.tag = tag;
        }

        public void d(String msg) {
            Logger.d(tag, msg);
        }

        public void i(String msg) {
            Logger.i(tag, msg);
        }

        public void w(String msg) {
            Logger.w(tag, msg);
        }

        public void e(String msg) {
            Logger.e(tag, msg);
        }
    }
}
