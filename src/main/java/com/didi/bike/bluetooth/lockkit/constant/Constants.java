/*
 * Groups shared constants for the lock kit: prebuilt BleResponse failures with codes 900 to 904,
 * plus nested interfaces that name experiment lookups, their parameter keys, command-config keys
 * and an event id. Interface fields are implicitly public static final, so each response object is
 * one shared instance.
 */
package com.didi.bike.bluetooth.lockkit.constant;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;

public interface Constants {

    /**
     * The five codes run from 900 to 904 with no repeats; a new response that reused one of them
     * could not be told apart from the existing one by code alone.
     */
    BleResponse REQUEST_CMD_FAIL = new BleResponse(900, "指令失败");
    BleResponse REQUEST_PARAM_IS_NULL = new BleResponse(901, "参数为空");
    BleResponse REQUEST_CONFIG_IS_EMPTY = new BleResponse(902, "蓝牙命令配置为空");
    BleResponse REQUEST_CONFIG_FORMAT_ERROR = new BleResponse(903, "蓝牙命令配置格式错误");
    BleResponse REQUEST_CONFIG_LACK_COMMAND = new BleResponse(904, "蓝牙命令配置缺少命令");

    interface ExperimentName {

        /**
         * 硬件蓝牙命令配置
         */
        public static final String APP_HM_BLUETOOTH_COMMAND_CONFIG
                = "app_hm_bluetooth_command_config";

        /**
         * 硬件蓝牙任务延迟
         */
        public static final String APP_HM_BLE_TASK_DELAY
                = "app_hm_ble_task_delay";

        /**
         * 头盔锁是否使用开放蓝牙
         */
        public static final String APP_HTW_SHOULD_USE_OPEN_BLUETOOTH
                = "app_htw_should_use_open_bluetooth";

    }

    interface ExperimentParam {

        /**
         * 连接延迟
         */
        public static final String CONNECT_DELAY = "connect_delay";

        /**
         * 任务延迟
         */
        public static final String TASK_DELAY = "task_delay";

        /**
         * 命令配置内容
         */
        public static final String CONFIG = "config";
    }

    /**
     * Keys for the fields of one command entry in the command config: its name and its ack.
     */
    interface Key {
        /**
         * 命令的key
         */
        String NAME = "name";

        /**
         * 命令的ack
         */
        String ACK = "ack";
    }

    /**
     * Event id for a failed bluetooth command.
     */
    interface EventId {
        /**
         * 蓝牙命令失败
         */
        String BIKE_BLUETOOTH_COMMAND_FAIL = "bike_bluetooth_command_fail";

    }
}
