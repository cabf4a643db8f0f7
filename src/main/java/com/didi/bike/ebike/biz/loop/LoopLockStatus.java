/*
 * Shared loop-lock status codes, from -1 for unknown up to 2 for pending, plus string tags for
 * lock, temporary lock and temporary unlock status.
 */
package com.didi.bike.ebike.biz.loop;

public class LoopLockStatus {
    public static int STATUS_UNKNOWN = -1;
    public static int STATUS_NONE = 0;
    public static int STATUS_ON = 1;
    public static int STATUS_PENDING = 2;


    public static String LOOP_LOCK_STATUS_TAG="tag_loop_lock_status";
    public static String LOOP_TEMP_LOCK_STATUS_TAG="tag_loop_temp_lock_status";
    public static String LOOP_TEMP_UNLOCK_STATUS_TAG="tag_loop_temp_unlock_status";
}
