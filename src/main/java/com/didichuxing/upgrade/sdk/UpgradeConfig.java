/*
 * Holds the upgrade SDK's global settings as public static fields that the host app assigns, plus
 * small provider interfaces it can implement. Through these interfaces, values such as location,
 * user id, phone, token, city or language are fetched on demand rather than stored once. All
 * fields are shared mutable statics with no synchronization, so they are best set before any
 * upgrade work starts.
 */
package com.didichuxing.upgrade.sdk;

import com.didichuxing.upgrade.view.IUpgradeDialog;

import java.util.Map;

public class UpgradeConfig {

    /**
     * Null until the host assigns a map, so any reader must handle the null default.
     */
    public static Map<String, String> customParam = null;

    /**
     * Never initialized here, so it stays 0.0 until the host sets it.
     */
    public static double defaultDialogWidthRate;

    public static IUpgradeDialog iUpgradeDialog;

    public static String host = "";

    /**
     * Despite the constant-style name, this is a mutable static that defaults to 2.
     */
    public static int RETRY_TIMES = 2;

    /**
     * 获取当前最新经度
     */
    public static IGetLongitude iGetLongitude;

    /**
     * 获取当前最新纬度
     */
    public static IGetLatitude iGetLatitude;

    /**
     * 获取当前用户uid。
     */
    public static IGetUid iGetUid;

    public static IGetPhone iGetPhone;

    /**
     * 获取客户端id。
     */
    public static IGetBusinessId iGetBusinessId;


    /**
     * 获取业务名称。
     */
    public static IGetBusinessName iGetBusinessName;


    public static IGetCityId iGetCityId;

    /**
     * 当前渠道
     */
    public static String channel = "";

    /**
     * 获取当前用户的token
     */
    public static IGetDidiToken iGetDidiToken;


    public static boolean isShowUpgradeDialogBarProgress = false;

    public static IGetNotifyParams iGetNotifyParams;

    public static IGetLanguage iGetLanguage;


    /**
     * 获取经度
     */
    public interface IGetLongitude {
        String getLongitude();
    }

    /**
     * 获取纬度
     */
    public interface IGetLatitude {
        String getLatitude();
    }


    /**
     * 获取当前登录用户uid
     */
    public interface IGetUid {
        String getDidiPassengerUid();
    }

    /**
     * 获取当前登录用户phone
     */
    public interface IGetPhone {
        String getPhone();
    }

    /**
     * 获取当前业务id
     */
    public interface IGetBusinessId {
        /**
         * Unlike the other providers, this one returns an int rather than a String.
         */
        int getBusinessId();
    }

    /**
     * 获取当前业务的name
     */
    public interface IGetBusinessName {
        String getBusinessName();
    }

    /**
     * 获取当前所在城市
     */
    public interface IGetCityId {
        String getCityId();
    }

    /**
     * 获取当前用户的token
     */
    public interface IGetDidiToken {
        String getDidiToken();
    }

    public interface IGetLanguage {
        String getAppLanguage();
    }

    /**
     * Groups four values that are read together: an icon resource id and three text strings.
     */
    public interface IGetNotifyParams {
        int getIconId();

        String getNotifyText();

        String getNotifyTicker();

        String getNotifyTitle();
    }


}
