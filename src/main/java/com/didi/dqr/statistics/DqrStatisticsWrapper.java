/*
 * Collects scan-session statistics in one shared instance and reports them through a replaceable
 * IDqrStatistics sink. startTrack opens a session with a fresh UUID and sends two start events.
 * The stash and stage methods record zoom, light, result, reason, code, provider and per-stage
 * times, but only while a session is open. stopTrack packs these values into TrackEndData, sends a
 * pair of success or fail events, and then resets. Calls made before startTrack or after stopTrack
 * are ignored.
 */
package com.didi.dqr.statistics;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static com.didi.dqr.statistics.IDqrStatisticsConstants.*;

public class DqrStatisticsWrapper {
  /**
   * Null means no session is open; every stash and stage method checks this through isNotTracking.
   */
  private String curSessionId = null;
  private int curDecodeType = 0;
  /**
   * Start time of the current session in ms; 0 means unset and makes stopTrack report a zero
   * duration.
   */
  private long lastTrackMs = 0L;
  private IDqrStatistics IMPL = new DqrStatisticsOmegaImpl();

  /**
   * The -1 and "-1" defaults below mean no value was recorded, and they are reported unchanged.
   */
  private int stashZoomIndex = -1;
  private int stashLightState = -1;
  private boolean stashResult = false;
  private String stashReason = "-1";
  private String stageCode = "";
  private String stashProvider = "-1";
  private long stageConsumingBinarization = -1;
  private long stageConsumingPosition = -1;
  private long stageConsumingDecode = -1;
  private long stageConsumingCamera = -1;


  /**
   * Replaces the sink for all later events, for example with MockDqrStatisticsImpl to log events
   * instead of sending them.
   */
  public void setEventTrackingImpl(IDqrStatistics impl) {
    this.IMPL = impl;
  }

  private String makeSessionId() {
    return UUID.randomUUID().toString();
  }

  public void stashZoom(int zoom) {
    if (this.isNotTracking()) {
      return;
    }

    this.stashZoomIndex = zoom;
  }

  public void stashLightState(int state) {
    if (this.isNotTracking()) {
      return;
    }

    this.stashLightState = state;
  }

  public void markSuccess() {
    if (this.isNotTracking()) {
      return;
    }

    this.stashResult = true;
  }

  public void stashReason(String errReason) {
    if (this.isNotTracking()) {
      return;
    }

    this.stashReason = errReason;
  }

  public void stashCode(String code) {
    // An empty code keeps the previously stashed code instead of overwriting it.
    if (this.isNotTracking() || code.isEmpty()) {
      return;
    }

    this.stageCode = code;
  }

  // 记录数码由哪家的代码实现
  public void stashProvider(String provider) {
    if (this.isNotTracking()) {
      return;
    }

    this.stashProvider = provider;
  }

  private boolean isNotTracking() {
    return this.curSessionId == null;
  }

  public void startTrack(int decodeType) {
    // Clears values left from an earlier session that was never stopped, so they cannot carry into
    // this one.
    reset();

    this.curSessionId = makeSessionId();
    Map<String, Object> map = new HashMap<>();
    map.put(KEY_SESSION_ID, this.curSessionId);
    map.put(KEY_DECODE_TYPE, decodeType);
    this.curDecodeType = decodeType;
    this.lastTrackMs = System.currentTimeMillis();
    map.put(DQR_VERSION, BuildConfig.GIT_VERSION);
    map.put(KEY_TRACK_TIME_MS, this.lastTrackMs);
    map.put(KEY_SCAN_MODE, -1);

    IMPL.trackEvent(EVENT_ID_START, map);
    // The same map is sent under two event ids.
    IMPL.trackEvent(EVENT_ID_START_QJ, map);
  }

  public IDqrStatistics getIMPL() {
    return IMPL;
  }

  public IToggle getToggle(String toggleKey) {
    return Apollo.getToggle(toggleKey);
  }

  public void stage(ConsumingStage stage, long ms) {
    if (this.isNotTracking()) {
      return;
    }

    // Negative durations are clamped, e.g. -5 becomes 0, so -1 keeps meaning that no measurement
    // was made.
    if (ms < 0) {
      ms = 0;
    }

    switch (stage) {
      case Binarization: // 二值化
        stageConsumingBinarization = ms;
        break;

      case Position:
        stageConsumingPosition = ms;
        break;

      case Decode: // decode
        stageConsumingDecode = ms;
        break;

      case Camera:
        stageConsumingCamera = ms;
        break;
    }
  }

  public void stopTrack() {
    if (this.isNotTracking()) {
      // 没有开始计时过
      return;
    }

    long nowMs = System.currentTimeMillis();
    TrackEndData map = new TrackEndData();
    map.session_id = this.curSessionId;
    map.decode_type = this.curDecodeType;
    map.track_time_ms = nowMs;
    // Elapsed time since startTrack; for example, starting at 1000 and stopping at 1250 gives 250.
    map.time_consuming = (this.lastTrackMs == 0) ? 0 : (nowMs - this.lastTrackMs);
    map.error_reason = (stashReason == null) ? "-1" : stashReason;

    map.scan_zoom = stashZoomIndex;
    map.scan_is_light_on = stashLightState;

    map.decode_provider = stashProvider;
    map.consuming_binarization = stageConsumingBinarization;
    map.consuming_position = stageConsumingPosition;
    map.consuming_decode = stageConsumingDecode;
    map.consuming_camera = stageConsumingCamera;

    if (this.stashResult) {
      IMPL.trackEvent(EVENT_ID_END_SUCCESS, map.makeMap());

      // Only the second success event carries the decoded code; the first map is built before the
      // code is set, so its url value is the empty default.
      map.code = stageCode;
      IMPL.trackEvent(EVENT_ID_END_SUCCESS_QJ, map.makeMap());
    } else {
      IMPL.trackEvent(EVENT_ID_END_FAIL, map.makeMap());

      IMPL.trackEvent(EVENT_ID_END_FAIL_QJ, map.makeMap());
    }

    // Closes the session, so later stash calls are ignored until the next startTrack.
    this.reset();
  }

  public void reset() {
    this.stageConsumingDecode = -1;
    this.stageConsumingBinarization = -1;
    this.stageConsumingPosition = -1;
    this.stageConsumingCamera = -1;

    this.curDecodeType = 0;
    this.curSessionId = null;
    this.lastTrackMs = 0;

    this.stashResult = false;
    this.stashZoomIndex = -1;
    this.stageCode = "";
    this.stashReason = "-1";
    this.stashLightState = -1;

    // stashProvider 由外部接入不重置
  }

  /**
   * Holder idiom: the shared instance is created when getWrapper first loads this class, and class
   * initialization runs only once.
   */
  private static class Inner {
    private static final DqrStatisticsWrapper wrapper = new DqrStatisticsWrapper();
  }

  public static DqrStatisticsWrapper getWrapper() {
    return Inner.wrapper;
  }
}
