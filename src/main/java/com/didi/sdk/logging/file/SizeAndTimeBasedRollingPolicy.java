/*
 * Rolling policy that starts a new log file at each calendar boundary computed by RollingCalendar
 * and, within a period, whenever the current file grows past 1 MiB. Files for a date are indexed.
 * The constructor resumes at the highest index already on disk for today, a time boundary resets
 * the index to 0, and a size rollover adds one to it. cleanup removes old files by date.
 */
package com.didi.sdk.logging.file;

import com.didi.sdk.logging.file.utils.Util;

import java.io.File;

/**
 * 通过日志大小以及日期来判断是否应该切换到新的日志文件
 */
public class SizeAndTimeBasedRollingPolicy extends AbstractRollingPolicy {
  public static final long DEFAULT_FILE_SIZE = 1 * 1024 * 1024;
  public static final long MAX_TOTAL_SIZE = 9 * 1024 * 1024;

  private long overrideTime = -1;
  private long nextRolloverTime = 0;
  private InvocationGate invocationGate = new DefaultInvocationGate();
  private final RollingCalendar rollingCalendar;

  private long maxFileSize = DEFAULT_FILE_SIZE;
  private int fileIndex = 0;

  private final LogFileRemover logFileRemover;

  public SizeAndTimeBasedRollingPolicy() {
    super();
    currentDate.setTime(getCurrentTime());
    initFileIndex(Util.formatDate(currentDate));
    rollingCalendar = new RollingCalendar();
    logFileRemover = new LogFileRemover();
  }

  @Override
  public boolean shouldRollover(File file) {
    long now = getCurrentTime();
    // use 0 as initial state, so we don't get a rollover when first recording a log
    if (nextRolloverTime == 0) {
      updateNextRollover();
      return true;
    } else if (now > nextRolloverTime) {
      fileIndex = 0;
      setCurrentDate(now);
      updateNextRollover();
      return true;
    } else {
      // The gate can skip the file size check on some calls, and a skipped call never rolls over.
      if (invocationGate.shouldSkip(now)) {
        return false;
      }
      // The check is strictly greater than, so a file of exactly 1048576 bytes stays current.
      if (file.length() > maxFileSize) {
        fileIndex++;
        return true;
      }
      return false;
    }
  }

  @Override
  public void cleanup() {
    if (logFileRemover != null)
      logFileRemover.cleanByDate(currentDate);
  }

  @Override
  public String getFileName() {
    return Util.getLogFilePath(currentDate, fileIndex);
  }

  public long getCurrentTime() {
    if(overrideTime >= 0)
      return overrideTime;
    else
      return System.currentTimeMillis();
  }

  private void updateNextRollover() {
    nextRolloverTime = rollingCalendar.getNextRolloverTime(currentDate);
  }

  private void initFileIndex(String nowDateStr) {
    File[] files = Util.listLogFiles(Util.getLogDir(), nowDateStr);
    if (files == null || files.length == 0) {
      fileIndex = 0;
    } else {
      fileIndex = Util.getLastFileIndex(files, nowDateStr);
    }
  }
}
