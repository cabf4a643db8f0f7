package com.didi.sdk.logging.file;

class RecoveryCoordinator {

  public static final long INITIAL_DELAY = 20L;
  static long MAX_DELAY =  INITIAL_DELAY * 32 * 512;
  private static long NOT_SET = -1;

  private long delay = INITIAL_DELAY;
  private long overrideTime = NOT_SET;

  long nextRetryTime = System.currentTimeMillis() + nextDelay();

  public RecoveryCoordinator() {}

  /**
   * @return true while the next recovery attempt is not yet due.
   */
  public boolean shouldRetry() {
    long now = currentTime();
    if (now > nextRetryTime) {
      nextRetryTime = now + nextDelay();
      return false;
    } else {
      return true;
    }
  }

  void setOverrideTime(long overrideTime) {
    this.overrideTime = overrideTime;
  }

  private long currentTime() {
    if (overrideTime != NOT_SET)
      return overrideTime;
    return System.currentTimeMillis();
  }

  /**
   * During each call of this method the value of delay is increased by a factor of 4.
   *
   * <p>
   * If the delay reachs a max threshold, then the delay is no longer
   * increased.
   * </p>
   *
   * @return return next delay in milliseconds.
   */
  private long nextDelay() {
    long r = delay;
    if (delay < MAX_DELAY) {
      delay = delay * 4;
    }
    return r;
  }
}
