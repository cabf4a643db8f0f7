/*
 * Holds the tool's static configuration: three base URLs assembled at class load from private
 * octet and port constants, a selectable host that falls back to the online URL, and a per-package
 * table of view ids to ignore. Callers query the table either across all packages or for one
 * package name. Only the static block fills the table.
 */
package com.didi.tr.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TrConfig {
    /**
     * These two are the shared first octets. Each environment supplies the last two octets and a
     * port, which test(), dev() and online() join into a URL ending in a slash.
     */
    private static final int IP_1 = 10;
    private static final int IP_2 = 96;
    private static final int IP_DEV_1 = 84;
    private static final int IP_DEV_2 = 100;
    private static final int IP_DEV_PORT = 9090;
    private static final int IP_TEST_1 = 87;
    private static final int IP_TEST_2 = 118;
    private static final int IP_TEST_PORT = 8139;
    private static final int IP_ONLINE_1 = 83;
    private static final int IP_ONLINE_2 = 223;
    private static final int IP_ONLINE_PORT = 9090;

    /**
     * Static fields are initialized in textual order at class load. The builder methods read only
     * compile-time constants, so calling them this early is well defined.
     */
    public static String ONLINE = online();
    public static String TEST = test();
    public static String DEV = dev();
    /**
     * Maps a package name to its ignored view ids. It must be declared above the static block that
     * fills it, because static initializers run top to bottom.
     */
    private static Map<String, Set<String>> ID_MAP = new HashMap<>();

    static {
        // These are the ids for the first package. Lookups match exact strings only, since
        // HashSet.contains uses equals.
        Set<String> IGNORE_IDS = new HashSet<>();
        IGNORE_IDS.add("cartype_price_layout_1");
        IGNORE_IDS.add("cartype_price_layout_2");
        IGNORE_IDS.add("cartype_pay_style");
        IGNORE_IDS.add("sug_distance");
        IGNORE_IDS.add("tv_car_type_wait_time");
        IGNORE_IDS.add("tv_company_pay_num");
        IGNORE_IDS.add("tv_person_pay_num");
        IGNORE_IDS.add("tv_pay_coupon");
        IGNORE_IDS.add("any_car_price");
        IGNORE_IDS.add("tv_car_type_tag");
        IGNORE_IDS.add("tv_upgrade_car");
        IGNORE_IDS.add("rlBTripViewTop");
        IGNORE_IDS.add("view_subpoi");
        IGNORE_IDS.add("sug_addr");
        IGNORE_IDS.add("tr_record_item_content_layout");
        IGNORE_IDS.add("es_tr_lv");
        ID_MAP.put("com.didi.es.psngr", IGNORE_IDS);

        // The second package has a single ignored id.
        Set<String> ids = new HashSet<>();
        ids.add("hint");
        ID_MAP.put("com.quavinex.blackhorse.passenger", ids);

    }

    /**
     * Tests the id against every package's set and returns true on the first hit, so an id listed
     * under any package counts as ignored everywhere. An unmatched id gives false.
     */
    public static boolean isIgnoreView(String id) {
        Iterator<Map.Entry<String, Set<String>>> it = ID_MAP.entrySet().iterator();
        Map.Entry<String, Set<String>> item;
        Set<String> value;
        while (it.hasNext()) {
            item = it.next();
            value = item.getValue();
            if (value.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Package-scoped variant. An unknown package yields a null set and therefore false rather than
     * an exception.
     */
    public static boolean isIgnoreView(String packageName, String id) {
        Set<String> values = ID_MAP.get(packageName);
        return values != null && values.contains(id);
    }

    /**
     * Null until setHost is called. getHost treats null as the ONLINE URL, so setHost(null)
     * restores the default.
     */
    private static String host;

    public static String getHost() {
        return host == null ? ONLINE : host;
    }

    private static String test() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://")
                .append(IP_1).append(".")
                .append(IP_2).append(".")
                .append(IP_TEST_1).append(".")
                .append(IP_TEST_2).append(":")
                .append(IP_TEST_PORT).append("/");
        return sb.toString();
    }

    private static String dev() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://")
                .append(IP_1).append(".")
                .append(IP_2).append(".")
                .append(IP_DEV_1).append(".")
                .append(IP_DEV_2).append(":")
                .append(IP_DEV_PORT).append("/");
        return sb.toString();
    }

    private static String online() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://")
                .append(IP_1).append(".")
                .append(IP_2).append(".")
                .append(IP_ONLINE_1).append(".")
                .append(IP_ONLINE_2).append(":")
                .append(IP_ONLINE_PORT).append("/");
        return sb.toString();
    }

    /**
     * Stores the value without checks, and getHost returns it exactly as given.
     */
    public static void setHost(String h) {
        host = h;
    }
}
