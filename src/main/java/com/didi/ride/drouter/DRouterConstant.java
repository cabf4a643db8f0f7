/*
 * Holds the scheme, host, path and parameter-name constants used for router URIs, plus one helper
 * that joins a scheme, host and path into a URI string.
 */
package com.didi.ride.drouter;

public class DRouterConstant {
    /*
    {scheme}://{host}{path}
*/
    public static String parseUri(String scheme, String host, String path) {
        return scheme + "://" + host + path;
    }

    public static class SCHEME {
        public static final String ONE_TRAVEL = "OneTravel";
    }

    public static class BIKE {
        /**
         * Each path below starts with a slash so it can go straight after this host in parseUri.
         */
        public static final String HOST = "bike";//命令格式

        public static final String CERT = "/cert";//命令格式

        public static final String ENQRSCAN = "/en_qrscan";//命令格式
        public static final String QRSCAN = "/qrscan";//命令格式

        public static final String ABROAD_CERT = "/abroad/cert";
        public static final String ABROAD_CERT_RESULT = "/abroad/cert/result";
        public static final String ABROAD_CERT_RESULT_INNER = "/abroad/cert/result_inner";
    }

    public static class OFO {
        public static final String HOST = "ofo";//命令格式

        /**
         * Placed under the ofo host, not the bike host, so a URI built for it uses ofo as its
         * host.
         */
        public static final String ENTRANCE_SEARCH_PARKING_SPOT = "/entrance/searchParkingSpot";//骑行标注找停车点
    }

    public static class PARAM {
        public static final String ROUTER_BUSINESS_CONTEXT = "drouter_business_context_param";
        public static final String ROUTER_PAGE_SWITCH = "drouter_page_switch_param";
    }

    public static class RESULT {
        public static final String RETURN_PAGE_CODE = "drouter_page_bike_code";
        public static final String RETURN_PAGE_CODE_FAILED = "drouter_page_return_code_failed";
        public static final String RETURN_PAGE_CODE_SUCCESS = "drouter_page_return_code_success";
    }

}
