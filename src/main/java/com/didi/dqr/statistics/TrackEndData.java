/*
 * Carries the values reported when a scan session ends and flattens them into the key/value map
 * the sinks receive. DqrStatisticsWrapper.stopTrack fills the fields directly from the same
 * package. Any field it leaves untouched keeps its default of -1, "-1" or the empty string.
 */
package com.didi.dqr.statistics;

import java.util.HashMap;
import java.util.Map;

import static com.didi.dqr.statistics.IDqrStatisticsConstants.*;

public class TrackEndData {
  long consuming_binarization = -1;
  long consuming_decode = -1;
  long consuming_position = -1;
  long consuming_camera = -1;
  String decode_provider = "-1";
  int decode_type = -1;
  String error_reason = "-1";
  String code = "";
  /**
   * stopTrack never sets this, so end events report -1 for mode.
   */
  int mode = -1;
  int scan_is_light_on = -1;
  int scan_zoom = -1;
  String session_id = "-1";
  long time_consuming = -1;
  long track_time_ms = -1;
  String dqr_version = BuildConfig.GIT_VERSION;

  public Map<String, Object> makeMap() {
    Map<String, Object> ret = new HashMap<>();
    ret.put(KEY_TIME_CONSUMING_DECODE, this.consuming_decode);
    ret.put(KEY_TIME_CONSUMING_POSITION, this.consuming_position);
    // The position time is also sent under the finder-pattern key, so both keys always carry the
    // same value.
    ret.put(KEY_TIME_CONSUMING_FINDER_PATTERN, this.consuming_position);
    ret.put(KEY_TIME_CONSUMING_BINARIZATION, this.consuming_binarization);
    ret.put(KEY_TIME_CONSUMING_CAMERA, this.consuming_camera);

    ret.put(KEY_DECODE_PROVIDER, this.decode_provider);
    ret.put(KEY_DECODE_TYPE, this.decode_type);
    ret.put(KEY_SCAN_ERROR_REASON, this.error_reason);
    ret.put(KEY_SCAN_MODE, this.mode);
    ret.put(KEY_SCAN_LIGHT, this.scan_is_light_on);
    ret.put(KEY_SCAN_ZOOM, this.scan_zoom);
    ret.put(KEY_SESSION_ID, this.session_id);
    ret.put(KEY_TIME_CONSUMING_MS, this.time_consuming);
    ret.put(KEY_TRACK_TIME_MS, this.track_time_ms);
    ret.put(DQR_VERSION, this.dqr_version);

    // The decoded code goes out under the url key and stays empty unless it was set before this
    // call.
    ret.put(URL, this.code);

    return ret;
  }
}
