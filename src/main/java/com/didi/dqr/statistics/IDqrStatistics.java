package com.didi.dqr.statistics;

import java.util.Map;

/**
 * Sink for statistics events; implementations decide whether and where to send them.
 */
public interface IDqrStatistics extends IDqrStatisticsConstants {
  /**
   * 埋点接口
   *
   * @param event 埋点事件的 全名
   * @param map   参数
   */
  public void trackEvent(String event, Map<String, Object> map);
}
