package com.didi.sdk.logging.file;

import java.io.File;
import java.util.Date;

public abstract class AbstractRollingPolicy {
  protected Date currentDate = new Date();
  public AbstractRollingPolicy() {
  }
  /**
   * Sets the date the current log file belongs to.
   *
   * @param now current date/time.
   */
  public void setCurrentDate(long now) {
      currentDate.setTime(now);
  }
  public abstract boolean shouldRollover(File file);
  public abstract void cleanup();

  public abstract String getFileName();
}
