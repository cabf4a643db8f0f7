/*
 * Shared names for the Bundle entries that carry session, progress, module and language data
 * between the service and its callers, plus a retry count of three.
 */
package com.didi.ride.playcore.compat.internal;

public interface Constants {

    String KEY_SPLIT_ID = "split_id";
    String KEY_SESSION_ID = "session_id";
    String KEY_STATUS = "status";
    String KEY_ERROR_CODE = "error_code";
    String KEY_BYTES_DOWNLOADED = "bytes_downloaded";
    String KEY_TOTAL_BYTES_TO_DOWNLOAD = "total_bytes_to_download";
    String KEY_MODULE_NAMES = "module_names";
    String KEY_MODULE_NAME = "module_name";
    String KEY_LANGUAGES = "languages";
    String KEY_LANGUAGE = "language";
    String KEY_USER_CONFIRMATION_INTENT = "user_confirmation_intent";
    String KEY_SPLIT_FILE_INTENTS = "split_file_intents";
    String KEY_SESSION_STATE = "session_state";

    int MAX_RETRY_ATTEMPTS = 3;
}
