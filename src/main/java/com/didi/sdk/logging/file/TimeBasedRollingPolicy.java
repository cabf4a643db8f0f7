/*
 * Rolling policy that switches files only at calendar boundaries, always using index 0 for the
 * day. nextRolloverTime starts at 0, so the first shouldRollover call reports a rollover and
 * computes the next boundary. setOverrideTime fixes the clock to a given value, and a negative
 * value goes back to the system clock.
 */
package com.didi.sdk.logging.file;

import com.didi.sdk.logging.file.utils.Util;

import java.io.File;

/**
 * 基于日期的滚动策略
 */
class TimeBasedRollingPolicy extends AbstractRollingPolicy {
  private long overrideTime = -1;
  private long nextRolloverTime;
  private final RollingCalendar rollingCalendar;
  private final LogFileRemover logFileRemover;

  public TimeBasedRollingPolicy() {
    this.rollingCalendar = new RollingCalendar();
    this.logFileRemover = new LogFileRemover();
  }

  @Override
  public boolean shouldRollover(File file) {
    long now = getCurrentTime();
    // Because the check is >=, a call exactly at the boundary already rolls over. The date is
    // moved forward before the next boundary is computed from it.
    if (now >= nextRolloverTime) {
      setCurrentDate(now);
      updateNextRollover();
      return true;
    } else {
      return false;
    }
  }

  private void updateNextRollover() {
    nextRolloverTime = rollingCalendar.getNextRolloverTime(currentDate);
  }

  @Override
  public void cleanup() {
    if (logFileRemover != null)
      logFileRemover.cleanByDate(currentDate);
  }

  @Override
  public String getFileName() {
    return Util.getLogFilePath(currentDate, 0);
  }

  public long getCurrentTime() {
    if(overrideTime >= 0)
      return overrideTime;
    else
      return System.currentTimeMillis();
  }

  public void setOverrideTime(long now) {
    overrideTime = now;
  }
}
