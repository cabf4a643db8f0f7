package com.didi.hawaii.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Appends lines to a log file in a folder. The file name is a pattern: {date:FORMAT} becomes the
 * current date in that format, {phonenumber} the number given to LoggerInit, and a placeholder with no
 * value is left out. The folder is the one setLogDir gave, else LoggerInit's path; with neither,
 * nothing is written.
 */
public class HWLogger {

    /** Told of each write and, after it, of the file written to. */
    public interface LogListener {
        void onLogFile(File logFile);

        /** True when the listener wrote the record itself. */
        boolean onWrite(OutputStream outputStream, String key, String val);
    }

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([a-z]+)(?::([^}]*))?\\}");

    private final String fileNamePattern;
    private final LogListener listener;
    private volatile String logDir;

    public HWLogger(String fileNamePattern) {
        this(fileNamePattern, null);
    }

    public HWLogger(String fileNamePattern, LogListener listener) {
        this.fileNamePattern = fileNamePattern;
        this.listener = listener;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public void write(String msg) {
        write(null, msg);
    }

    public synchronized void write(String tag, String msg) {
        String dir = logDir != null ? logDir : LoggerInit.getPath();
        if (dir == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        Date now = new Date();
        File file = new File(folder, fileName(now));
        try (OutputStream out = new FileOutputStream(file, true)) {
            if (listener == null || !listener.onWrite(out, tag, msg)) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
                String line = time + " " + (tag == null ? "" : "[" + tag + "] ") + msg + "\n";
                out.write(line.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Log.w("HWLogger", "cannot write " + file, e);
            return;
        }
        if (listener != null) {
            listener.onLogFile(file);
        }
    }

    private String fileName(Date now) {
        Matcher matcher = PLACEHOLDER.matcher(fileNamePattern);
        StringBuffer name = new StringBuffer();
        while (matcher.find()) {
            String value = "";
            if ("date".equals(matcher.group(1)) && matcher.group(2) != null) {
                value = new SimpleDateFormat(matcher.group(2), Locale.US).format(now);
            } else if ("phonenumber".equals(matcher.group(1)) && LoggerInit.getPhoneNumber() != null) {
                value = LoggerInit.getPhoneNumber();
            }
            matcher.appendReplacement(name, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(name);
        return name.toString();
    }
}
