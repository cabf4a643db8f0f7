/*
 * Logs each message to Android logcat at the level the method name gives, and also to a file
 * logger that LoggerFactory looks up by tag. The file copy is always written at warn level,
 * whatever the logcat level. @ServiceProvider marks the class as the provider of LogService.
 */
package com.quavinex.blackhorse.logger;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.utils.log.LogService;

@ServiceProvider(LogService.class)
public class LogServiceImpl implements LogService {
  @Override
  public void logi(String tag, String msg) {
    Log.i(tag, msg);
    logFile(tag, msg);
  }

  @Override
  public void logd(String tag, String msg) {
    Log.d(tag, msg);
    logFile(tag, msg);
  }

  @Override
  public void logw(String tag, String msg) {
    Log.w(tag, msg);
    logFile(tag, msg);
  }

  @Override
  public void loge(String tag, String msg) {
    Log.e(tag, msg);
    logFile(tag, msg);
  }

  @Override
  public void logw(String tag, String msg, Throwable t) {
    // The Throwable must be non-null because its toString is called here; it is appended directly
    // after msg, and the file entry records only the throwable.
    Log.w(tag, msg + t.toString());
    logFile(tag, t);
  }

  @Override
  public void loge(String tag, String msg, Throwable t) {
    Log.e(tag, msg + t.toString());
    logFile(tag, t);
  }


  @Override
  public void traceLog(String tag) {

  }

  @Override
  public void logFile(String tag, String msg) {
    Logger logger = LoggerFactory.getLogger(tag);
    // msg is passed as the argument to a "%s" pattern, not used as the pattern itself.
    logger.warn("%s",msg);
  }

  private void logFile(String tag, Throwable t) {
    Logger logger = LoggerFactory.getLogger(tag);
    logger.warn("%s",t);
  }
}
