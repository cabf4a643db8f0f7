/*
 * Groups string keys: a toggle-name prefix and parameter names for remote config, plus the
 * preference keys under which that config is cached on the device.
 */
package com.weltetor.d6.common;

public class Constants {
    public interface Apollo {
        /**
         * Joined with an app identifier to form the full toggle name, e.g. "d6_sdk_config_" plus
         * "abc" gives "d6_sdk_config_abc".
         */
        String D6_SDK_CONFIG = "d6_sdk_config_";
        String ENABLE_DOWNLOAD = "enable_download";
        String SUPPORT_BREAKPOINT = "support_breakpoint";
        String DOWNLOAD_WIFI_ONLY = "download_wifi_only";
        String USE_D6 = "use_d6";
        String MAIT_APP_VERSION_APPLY = "mait_app_version_apply";
        String D6_ERROR_LIMIT = "d6_error_limit";
        String D6_ERROR_PERIOD = "d6_error_period";
        String MIN_CORE_VERSION = "min_core_version";
        String MAX_SUPPORT_APP_VERSION = "max_support_app_version";
    }

    public interface SPKey {
        /**
         * Renaming any of these keys leaves values already saved on devices unread, so they come
         * back as defaults.
         */
        String D6Enable = "d6_enable";
        String D6ErrorLimit = "d6ErrorLimit";
        String D6ErrorPeriod = "d6ErrorPeriod";
        String D6MinCoreVersion = "d6MinCoreVersion";
        String D6MaxSupportAppVersion = "d6MaxSupportAppVersion";
    }


    public static final String RENDER_PRO_SUFFIX = "sandboxed_process";
}
