/*
 * Gson-mapped bundle configuration. @SerializedName maps snake_case JSON keys to the fields, and
 * unannotated fields use their own names as keys. Two configs are equal only when their app id and
 * version match.
 */
package com.didi.dimina.container.bundle.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMBundleConfig implements Serializable {

    @SerializedName("app_id")
    public String appId;

    /**
     * 版本
     */
    @SerializedName("version")
    public String version;

    @SerializedName("app_name")
    public String appName;

    /**
     * No annotation, so Gson reads the JSON key "channel".
     */
    public String channel;

    /**
     * 描述
     */
    public String description;

    @SerializedName("modules")
    public List<DMModule> modules;

    /**
     * 平台
     */
    @SerializedName("platform")
    public String platform;

    /**
     * 最低版本
     */
    @SerializedName("min_version")
    public String minVersion;

    /**
     * 配置版本
     */
    @SerializedName("config_version")
    public String configVersion;

    /**
     * 是否强制升级
     */
    @SerializedName("is_mandatory")
    public int isMandatory;

    @SerializedName("native_version")
    public String nativeVersion;

    /**
     * This key is camelCase, unlike the snake_case keys around it.
     */
    @SerializedName("jsAppVersion")
    public String jsAppVersion;

    public boolean isNeedMandatoryUpgrade() {
        // Only exactly 1 counts; 0, a missing key (int default 0) or any other number gives false.
        return isMandatory == 1;
    }

    /**
     * A module entry from the config; DMModuleInfo builds its directory from moduleName and
     * version.
     */
    public static class DMModule implements Serializable {
        @SerializedName("module_id")
        public long id;
        /**
         * 模块名
         */
        @SerializedName("module_name")
        public String moduleName;
        /**
         * 模块版本
         */
        @SerializedName("version")
        public String version;
        /**
         * MD5
         */
        @SerializedName("md5")
        public String md5;
        /**
         * 密钥
         */
        @SerializedName("key")
        public String key;

        @SerializedName("channel")
        public String channel;

        @SerializedName("min_version")
        public String minVersion;

        @SerializedName("route")
        @Deprecated
        public String route;

        /**
         * The int value is stored as it comes, with no interpretation in this class.
         */
        @SerializedName("lazy_download")
        public int lazy_download;

        @Override
        public String toString() {
            return "Module{" +
                    "id=" + id +
                    ", module_name='" + moduleName + '\'' +
                    ", version='" + version + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", key='" + key + '\'' +
                    ", lazy_download=" + lazy_download +
                    ", channel=" + channel +
                    '}';
        }
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DMBundleConfig config = (DMBundleConfig) obj;
        // Both appId and version must be non-null and equal, so two distinct configs with a null
        // appId are never equal.
        return appId != null && appId.equals(config.appId) &&
                version != null && version.equals(config.version);
    }

    @Override
    public String toString() {
        // Only version, appId, appName and channel are printed.
        return "BundleConfig{" +
                "version='" + version + '\'' +
                ", appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", channel=" + channel +
                '}';
    }

}
