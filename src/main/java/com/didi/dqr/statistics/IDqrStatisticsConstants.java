package com.didi.dqr.statistics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDqrStatisticsConstants {
  // <editor-fold desc="全局常量">
  String KEY_DECODE_PROVIDER = "decode_provider";

  // 阶段消耗——开始识别到识别完成的时间 单位ms
  String KEY_TIME_CONSUMING_MS = "time_consuming";
  String KEY_SESSION_ID = "session_id";

  /**
   * Values passed as decode_type to startTrack.
   */
  int DECODE_TYPE_SINGLE_CODE = 0x01; // 单码识别
  int DECODE_TYPE_MULTIPLY_CODE = 0x02; // 复码识别

  @Retention(RetentionPolicy.SOURCE)
  @interface DECODE_TYPE {
  }

  // decode time_consuming
  String KEY_TIME_CONSUMING_DECODE = "consuming_decode";
  String KEY_TIME_CONSUMING_POSITION = "consuming_position";
  /**
   * Filled from the position timing too, so it always equals consuming_position.
   */
  String KEY_TIME_CONSUMING_FINDER_PATTERN = "consuming_finder_pattern";
  // 二值化 消耗时间
  String KEY_TIME_CONSUMING_BINARIZATION = "consuming_binarization";
  String KEY_TIME_CONSUMING_CAMERA = "consuming_camera";

  // decode_type
  String KEY_DECODE_TYPE = "decode_type";
  // track_success, track_fail eventid 都需要
  String KEY_SCAN_ERROR_REASON = "error_reason";

  // track_start track_success, track_fail eventid 都需要
  String KEY_SCAN_MODE = "mode";
  // track_success, track_fail eventid 都需要
  String KEY_SCAN_LIGHT = "scan_is_light_on";
  // track_success, track_fail eventid 都需要
  String KEY_SCAN_ZOOM = "scan_zoom";

  // track_success eventid 需要
  String URL = "url";

  // track_start track_end eventid 需要
  String KEY_TRACK_TIME_MS = "track_time_ms";

  // track_start track_success, track_fail eventid 都需要 dqr 版本
  String DQR_VERSION = "dqr_version";

  // </editor-fold>

  // <editor-fold desc="埋点事件id">
  String EVENT_ID_START = "tech_dqr_statistics_start";
  /**
   * Every lifecycle event is sent twice, under a plain id and a _qj id, with the same fields.
   */
  String EVENT_ID_START_QJ = "tech_qj_dqr_statistics_start";

  String EVENT_ID_END_SUCCESS = "tech_dqr_statistics_success";
  String EVENT_ID_END_SUCCESS_QJ = "tech_qj_dqr_statistics_success";

  String EVENT_ID_END_FAIL = "tech_dqr_statistics_fail";
  String EVENT_ID_END_FAIL_QJ = "tech_qj_dqr_statistics_fail";

  /**
   * Not sent by the wrapper shown here.
   */
  String EVENT_ID_UPLOAD_IMG = "tech_dqr_statistics_upload_imgs";

  // </editor-fold>
}
