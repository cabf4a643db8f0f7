/*
 * Tracking event name and parameter keys for the map that TrackHelper builds and BankcardScanner
 * reports per frame. There is one key group per detected region (whole card, card number, valid
 * date), each with a confidence and a min/max box.
 */
package com.didi.aoe.ocr;

public interface OcrTrackDefine {

    String EVENT_PROCESS = "aoe_event_process_bankcard_ocr";
    String KEY_CARD_NUM = "card_num";
    String KEY_CARD_VALID_DATE = "card_valid_date";
    String KEY_CARD_CODE = "card_code";

    String KEY_CARD_NUM_CONFIDENCE = "card_num_conf";
    String KEY_CARD_NUM_X_MIN = "card_num_x_min";
    String KEY_CARD_NUM_Y_MIN = "card_num_y_min";
    String KEY_CARD_NUM_X_MAX = "card_num_x_max";
    String KEY_CARD_NUM_Y_MAX = "card_num_y_max";

    String KEY_CARD_VALID_DATE_CONFIDENCE = "card_valid_date_conf";
    String KEY_CARD_VALID_DATE_X_MIN = "card_valid_date_x_min";
    String KEY_CARD_VALID_DATE_Y_MIN = "card_valid_date_y_min";
    String KEY_CARD_VALID_DATE_X_MAX = "card_valid_date_x_max";
    String KEY_CARD_VALID_DATE_Y_MAX = "card_valid_date_y_max";

    String KEY_CARD_CONFIDENCE = "card_conf";
    String KEY_CARD_X_MIN = "card_x_min";
    String KEY_CARD_Y_MIN = "card_y_min";
    String KEY_CARD_X_MAX = "card_x_max";
    String KEY_CARD_Y_MAX = "card_y_max";

    /**
     * Only put into the map when a non-empty image URL is passed to TrackHelper.
     */
    String KEY_IMAGE_UPLOAD_URL = "image_upload_url";

}
