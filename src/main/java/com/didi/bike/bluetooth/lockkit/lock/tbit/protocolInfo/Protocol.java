/*
 * Byte constants for a lock command protocol. CommandId groups operations into communication, set,
 * query and bind. Key names each operation and its acknowledgement. Value holds the payload bytes
 * sent with each key. Each acknowledgement key equals its command key with the high bit set: 0x40
 * becomes 0xC0, 0x44 becomes 0xC4, and the load-weight query 0x2B becomes 0xAB.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo;

public interface Protocol {
    interface CommandId {
        byte COMMUNICATION = 0x02;
        byte SET = 0x03;
        byte QUERY = 0x04;
        byte BIND = 0x05;
    }

    interface Key {
        byte CMD_UNLOCK = 0x02;

        byte CMD_LOCK = 0x01;

        /**
         * 查询负载重量
         */
        byte CMD_QUERY_LOAD_WEIGHT = 0x2B;
        byte ACK_QUERY_LOAD_WEIGHT = (byte) 0xAB;

        // 智能头盔
        byte CMD_UNLOCK_HELMET = 0x40;
        byte ACK_UNLOCK_HELMET = (byte) 0xC0;

        byte CMD_LOCK_HELMET = 0x41;
        byte ACK_LOCK_HELMET = (byte) 0xC1;

        /**
         * 头盔舱内，解锁车锁
         */
        byte CMD_UNLOCK_WITH_HELMET = 0x42;
        byte ACK_UNLOCK_WITH_HELMET = (byte) 0xC2;

        byte CMD_LOCK_WITH_HELMET = 0x43;
        byte ACK_LOCK_WITH_HELMET = (byte) 0xC3;

        // 智能头盔
        byte CMD_TEMP_UNLOCK_WITH_HELMET = 0X44;
        byte ACK_TEMP_UNLOCK_WITH_HELMET = (byte) 0XC4;
        byte CMD_TEMP_LOCK_WITH_HELMET = 0X45;
        byte ACK_TEMP_LOCK_WITH_HELMET = (byte) 0XC5;
        /**
         * The TEMP_LOCK and TEMP_UNLOCK keys are both 0x01, the same byte as CMD_LOCK. This
         * temporary pair differs only in its Value constants, 0x30 and 0x31.
         */
        byte CMD_TEMP_LOCK = 0X01;
        byte CMD_TEMP_UNLOCK = 0X01;
    }

    interface Value {
        /**
         * UNLOCK, ACK_SUCCESS, QUERY_LOAD_WEIGHT and several helmet values are all 0x00, so a zero
         * value alone does not identify an operation.
         */
        byte UNLOCK = 0X00;
        byte LOCK = 0X01;
        byte ACK_SUCCESS = 0X00;

        /**
         * 查询负载重量
         */
        byte QUERY_LOAD_WEIGHT = 0X00;

        // 智能头盔
        byte UNLOCK_HELMET = 0X00;
        byte LOCK_HELMET = 0X00;
        byte UNLOCK_WITH_HELMET = 0X00;
        byte LOCK_WITH_HELMET = 0X00;

        // 智能头盔 0X30
        byte TEMP_LOCK = (byte) 0x30;
        // 0X31
        byte TEMP_UNLOCK = 0X31;

        byte TEMP_UNLOCK_WITH_HELMET = 0X00;
        byte TEMP_LOCK_WITH_HELMET = 0X00;
    }

    /**
     * 头盔id解密后为000000000000表示头盔内不检查电机线
     */
    String HELMET_ID_NOT_CHECK = "000000000000";
}
