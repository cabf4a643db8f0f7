/*
 * Maps TCN version strings to the AOE model version and TCN engine code to use. Two versions are
 * registered in insertion order. getUseTCNVersion scans a semicolon-separated list, such as one
 * from remote config, and returns the first registered entry. When the input is null, nothing
 * matches or parsing fails, it falls back to version 501, then to the first registered entry, then
 * to null.
 */
package com.didi.vdr;

import com.didi.aoe.didivdr.AoeSDK;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TCNVersionSelector {

    public static final String DEFAULT_TCN_VERSION = "501";

    /**
     * Engine codes 0 to 4; only the 501 and 502 codes are registered below.
     */
    public static final int TCN_ENGINE_VERSION_401 = 0;
    public static final int TCN_ENGINE_VERSION_402p = 1;
    public static final int TCN_ENGINE_VERSION_404 = 2;
    public static final int TCN_ENGINE_VERSION_501 = 3;
    public static final int TCN_ENGINE_VERSION_502 = 4;

    //注册不同TCN版本对应的AOE版本及引擎版本
    public static Map<String, TCNConfig> sTcnConfigs = new LinkedHashMap<>();

    static {
        sTcnConfigs.put(DEFAULT_TCN_VERSION, new TCNConfig(AoeSDK.Version.NINTH_MODEL, TCN_ENGINE_VERSION_501));
        sTcnConfigs.put("502", new TCNConfig(AoeSDK.Version.TENTH_MODEL, TCN_ENGINE_VERSION_502));
    }

    public static TCNConfig getUseTCNVersion(String apolloTcnVersions) {
        if (apolloTcnVersions == null) {
            return getDefaultTcnConfig();
        }

        try {
            // The list order sets priority: "401;502;501" skips 401, which is not registered, and
            // returns the 502 config with TENTH_MODEL.
            String[] versions = apolloTcnVersions.split(";");//版本号格式：501;401
            if (versions != null && versions.length > 0) {
                for (String version : versions) {
                    TCNConfig config = sTcnConfigs.get(version);
                    if (config != null) {
                        return config;
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.getInstance().printForceLog("解析apollo Tcn 配置异常：" + e.getMessage());
        }

        return getDefaultTcnConfig();
    }

    private static TCNConfig getDefaultTcnConfig() {

        LogHelper.getInstance().printForceLog("use default tcn config !!!");

        TCNConfig config = sTcnConfigs.get(DEFAULT_TCN_VERSION);
        if (config != null) {
            return config;
        }

        Iterator<Map.Entry<String, TCNConfig>> it = sTcnConfigs.entrySet().iterator();
        while (it.hasNext()) {
            // Returns the first entry in insertion order; the loop never runs more than once.
            return it.next().getValue();
        }
        return null;
    }


    public static class TCNConfig {

        private AoeSDK.Version aoeVersion;
        /**
         * -1 marks an unset engine code, and invalid() checks for it.
         */
        private int tcnEngineVersion = -1;

        public TCNConfig(AoeSDK.Version aoeVersion, int tcnEngineVersion) {
            this.aoeVersion = aoeVersion;
            this.tcnEngineVersion = tcnEngineVersion;
        }

        public AoeSDK.Version getAoeVersion() {
            return aoeVersion;
        }

        public int getTcnEngineVersion() {
            return tcnEngineVersion;
        }

        /**
         * Configs built from the registry above are never invalid, because both fields are set.
         */
        public boolean invalid() {
            return aoeVersion == null || tcnEngineVersion == -1;
        }

        @Override
        public String toString() {
            return "TCNConfig{" +
                    "aoeVersion=" + aoeVersion +
                    ", tcnEngineVersion=" + tcnEngineVersion +
                    '}';
        }
    }

}
