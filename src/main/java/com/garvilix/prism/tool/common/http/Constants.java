/*
 * Holds base URLs and host names for the HTTP services. OMEGA_HOST is not final, so the two
 * getters return whatever value it was last assigned.
 */
package com.garvilix.prism.tool.common.http;

public class Constants {
    public static final String PRISM_DOMAIN = "https://gateway.company.example/";
    public static final String PRISM_DATALINK_DOMAIN = "http://10.88.128.15:8000/";
    public static final String OMEGA_DOMAIN_1 = "http://realtime-api.internal.company.example/";
    public static String OMEGA_HOST = "omega.company.example";
    private static String OMEGA_HOST1 = "omega-test.internal.company.example";
    private static String OMEGA_HOST2 = "omega-test2.internal.company.example";


    /**
     * Builds a plain http URL from OMEGA_HOST.
     */
    public static String getOmegaHttpDomain() {
        // Built fresh on each call, so it follows reassignments of OMEGA_HOST. Unlike the domain
        // constants above, it has no trailing slash.
        return "http://" + OMEGA_HOST;
    }

    public static String getOmegaHost() {
        return Constants.OMEGA_HOST;
    }

}
