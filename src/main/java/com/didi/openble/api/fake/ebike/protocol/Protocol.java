/*
 * Gathers the constants of the ebike Bluetooth protocol: a packet header given as hex text,
 * command ids, key and value bytes, and int sequence ids. The nested interfaces only group values
 * and hold no logic.
 */
package com.didi.openble.api.fake.ebike.protocol;

/**
 * 定义Ebike protocol规范
 * 用于发送、接收蓝牙数据
 */
public interface Protocol {

    /**
     * 通信包头
     */
    String HEADER_START = "AA";

    interface CommandId {
        byte COMMUNICATION = 0x02;
        byte SET = 0x03;
        byte BIND = 0x05;
    }

    /**
     * Keys are not unique: COMMUNICATION_CMD, CLOSE_LOCK_CMD and both temp lock keys are all 0x01,
     * so a key byte alone does not tell these commands apart.
     */
    interface Key {
        byte COMMUNICATION_CMD = 0x01;

        byte OPEN_LOCK_CMD = 0x02;
        byte CLOSE_LOCK_CMD = 0x01;

        byte TEMP_OPEN_LOCK_CMD = 0x01;
        byte TEMP_CLOSE_LOCK_CMD = 0x01;

        byte BATTERY_LOCK_CMD = 0x05;
        byte FIND_VEHICLE_CMD = 0x04;

        byte ACK_0X02 = 0x02;
        /**
         * The casts keep the bit pattern but make these bytes negative, 0x81 being -127, so
         * compare them with a byte, or mask a value with 0xFF first.
         */
        byte ACK_0X81 = (byte) 0x81;
        byte ACK_0X82 = (byte) 0x82;
        byte ACK_0X84 = (byte) 0x84;
        byte ACK_0X85 = (byte) 0x85;
    }

    interface Value {
        /**
         * Polarity differs between locks: the main lock opens with 0x00 while the battery lock
         * opens with 0x01.
         */
        byte OPEN_LOCK = 0x00;
        byte CLOSE_LOCK = 0x01;

        byte OPEN_BATTERY_LOCK = 0x01;
        byte CLOSE_BATTERY_LOCK = 0x00;

        // 设防
        byte TEMP_CLOSE_LOCK = (byte) 0x30;
        byte TEMP_OPEN_LOCK = (byte) 0x31;

        byte FIND_VEHICLE_C = (byte) 0x05; // 寻车,蜂鸣器响
    }

    interface SequenceId {
        /**
         * 开锁命令
         */
        int OPEN_LOCK = 11;
        /**
         * 关锁命令
         */
        int CLOSE_LOCK = 12;
        /**
         * 打开电池锁命令
         */
        int OPEN_BATTERY_LOCK = 26;
        /**
         * 关闭电池锁命令
         */
        int CLOSE_BATTERY_LOCK = 27;
        /**
         * 设置设防
         */
        int TEMP_OPEN_LOCK = 28;
        /**
         * 解除设防
         */
        int TEMP_CLOSE_LOCK = 29;
        /**
         * 自定义电池锁命令
         */
        int CUSTOM_BATTERY_LOCK = 30;
        /**
         * 寻车
         */
        int FIND_VEHICLE = 31;
        /**
         * 修改安防参数
         */
        int SET_PARAM = 32;
        /**
         * 通信命令
         */
        int COMMUNICATION = 10;
        /**
         * 读基本信息
         */
        int QUERY_BASIC = 20;
        /**
         * 读取BMS（电池）信息
         */
        int QUERY_BMS = 21;
        /**
         * 读取电机控制器信息
         */
        int QUERY_MC = 22;
        /**
         * 读取注册信息
         */
        int QUERY_REG = 23;
        /**
         * 读取4G模块信息
         */
        int QUERY_MODEM = 24;
        /**
         * 读取版本信息
         */
        int QUERY_VERSION = 25;
    }
}
