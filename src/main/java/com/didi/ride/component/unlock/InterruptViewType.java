/*
 * String keys for each view the unlock-interrupt container can show, passed as the type to
 * IInterruptContainerView.showView. The nested SubType holds int codes for second-level alerts.
 */
package com.didi.ride.component.unlock;

/**
 * Constants only; every value is a distinct lowercase string, so adding a key needs a string not
 * already used here.
 */
public class InterruptViewType {

    /**
     * 较通用告警，显示样式展示成带关闭按钮的card
     */
    public static final String CommonError = "common_error";

    /**
     * 较通用告警，显示样式展示成无关闭按钮的card
     */
    public static final String RIDE_COMMON_ERROR = "ride_common_error";

    /**
     * Loading and Warning have no descriptive comment; their meaning is defined by whichever
     * container handles these keys.
     */
    public static final String Loading = "loading";
    public static final String Warning = "warning";

    /**
     * Separate from RIDE_COMMON_ERROR above: a tips key with its own string, not an error variant.
     */
    public static final String RIDE_COMMON_TIPS = "ride_common_tips";

    /**
     * 资格认证
     */
    public static final String HKAuth = "hk_auth";

    public static final String CodeError = "code_error";

    /**
     * ofo旧车型相关
     */
    public static final String OFO_OrderRecover = "ofo_order_recover";

    /**
     * 平台单旧车型相关
     */
    public static final String PLATFORM_OrderRecover = "platform_order_recover";

    /**
     * 引导资格认证成功
     */
    public static final String AuthSuccess = "auth_success";

    /**
     * 凭证确认页面
     */
    public static final String UserConfirmation = "user_confirmation";

    /**
     * Confirm and UserConfirmation are different keys with different strings, so they must not be
     * used interchangeably.
     */
    public static final String Confirm = "confirm";

    public static final String Deposit = "deposit";

    /**
     * 骑行页面的资格认证
     */
    public static final String Qualify = "qualify";

    public static final String ParkingPorts = "parkingports";

    public static final String Estimate = "estimate";
    public static final String Insurance = "insurance";

    /**
     * Education and HTW_Education are separate keys, so a container handling one does not handle
     * the other.
     */
    public static final String Education = "education";
    public static final String Autopay = "autopay";
    /**
     * Distinct from Bluetooth and from BH_InterceptBluetooth, each of which has its own key.
     */
    public static final String Bluetooth_Permission = "bluetooth_permission";

    /**
     * 蓝牙权限拦截
     */
    public static final String BH_InterceptBluetooth = "bh_intercept_bluetooth";
    public static final String Region = "region";
    public static final String Bluetooth = "bluetooth";

    public static final String Repair = "repair";
    /**
     * Location and LocationPermission are separate keys with different strings.
     */
    public static final String Location = "location";

    /**
     * 定位权限拦截
     */
    public static final String LocationPermission = "location_permission";

    /**
     * 通用Web页面
     */
    public static final String Web = "web";
    /**
     * The value does not follow the constant's name, so match on the constant rather than on a
     * string built from the name.
     */
    public static final String AppUpdate = "didi_update";

    /**
     * 新锁guide页面
     */
    public static final String NewLockIntroduce = "new_lock_introduce";

    /**
     * HTW 学生卡身份认证
     */
    public static final String HTW_Education = "htw_education";

    /**
     * ofo 用户协议
     */
    public static final String OfoUserAgreement = "ofo_user_agreement";

    /**
     * 青桔用户协议
     */
    public static final String RideUserAgreement = "ride_user_agreement";

    /**
     * 用户被封禁
     */
    public static final String UserBan = "user_ban";

    /**
     * 二级告警类型
     */
    public static class SubType {

        /**
         * 打开系统定位开关
         */
        public static final int TYPE_LOCATION_SERVICE = 1;

        /**
         * 打开app的定位权限
         */
        public static final int TYPE_LOCATION_PERMISSION = 2;

    }

}
