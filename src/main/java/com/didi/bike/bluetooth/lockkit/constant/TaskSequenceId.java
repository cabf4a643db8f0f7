/*
 * Assigns integer ids to task sequences: 10 to 12 for communication, unlock and lock, 20 to 38 for
 * queries, battery box, temp, ring, parameter and helmet operations, and 99 for the common
 * sequence.
 */
package com.didi.bike.bluetooth.lockkit.constant;

public interface TaskSequenceId {

    int COMMUNICATION_SEQUENCE_ID = 10;
    int UNLOCK_SEQUENCE_ID = 11;
    int LOCK_SEQUENCE_ID = 12;
    int QUERY_BASIC_SEQUENCE_ID = 20;
    int QUERY_BMS_SEQUENCE_ID = 21;
    int QUERY_MC_SEQUENCE_ID = 22;
    int QUERY_REG_SEQUENCE_ID = 23;
    int QUERY_MODEM_SEQUENCE_ID = 24;
    int QUERY_VERSION_SEQUENCE_ID =25;
    int OPEN_BATTERY_LOCK = 26;
    int CLOSE_BATTERY_LOCK = 27;
    int TEMP_LOCK = 28;
    int TEMP_UNLOCK = 29;
    int CUSTOM_BATTERY_LOCK = 30;
    int RING_SEQUENCE_ID =31;
    int SET_PARAM_SEQUENCE_ID =32;
    int UNLOCK_HELMET =33;
    int LOCK_HELMET =34;
    int UNLOCK_WITH_HELMET =35;
    int LOCK_WITH_HELMET =36;
    int TEMP_UNLOCK_WITH_HELMET =37;
    int TEMP_LOCK_WITH_HELMET =38;

    /**
     * Every other id falls in 10–12 or 20–38, with none repeated.
     */
    int COMMON = 99;
}
