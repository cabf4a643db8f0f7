package com.weltetor.web.callback;

import java.util.Map;

/**
 * A host-supplied logging sink; subclasses decide where info, error and event records go.
 */
public abstract class Logger {

  /**
   * 记录一般信息日志
   * 
   * @param message 日志消息内容
   */
  public abstract void logInfo(String message);

  /**
   * 记录错误日志
   * 
   * @param message 错误消息内容
   * @param throwable 异常信息
   */
  public abstract void logError(String message, Throwable throwable);

  /**
   * 记录事件日志
   * 
   * @param eventName 事件名称
   * @param eventData 事件数据
   */
  public abstract void logEvent(String eventName, Map<String, Object> eventData);
}
