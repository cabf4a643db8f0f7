/*
 * Keeps a static, process-wide list of blocked event ids, stored in lower case, with exact and
 * substring lookups that ignore case. register and unregister change the list, contains and
 * fuzzyMatch query it, and clear empties it.
 */
package com.didi.onecar.trace.black;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: omega 发现不合理埋点黑名单 item
 *
 *
 */
public class OmegaBlackList {

    private static List<String> omegaList = new ArrayList<String>();

    public static boolean contains(String omega) {
        if (null == omega || "".equals(omega)) {
            return false;
        }
        return omegaList.contains(omega.toLowerCase());
    }

    public static boolean fuzzyMatch(String omega) {
        if (null == omega || "".equals(omega)) {
            return false;
        }
        int size = omegaList.size();
        for (int i = 0; i < size; i++) {
            String blackOmega = omegaList.get(i);
            // Both sides are lower-cased before the substring test, so with "xpanel" registered
            // the id "XPanel_img_download_ret" matches. An empty list matches nothing.
            if (omega.toLowerCase().contains(blackOmega.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static void register(String omega) {

        if (null == omega || "".equals(omega)) {
            return;
        }

        // Lower-casing before the duplicate check means "Map" and "map" are stored only once.
        if (omegaList.contains(omega.toLowerCase())) {
            return;
        }
        omegaList.add(omega.toLowerCase());
    }

    public static void unregister(String omega) {

        if (null == omega || "".equals(omega)) {
            return;
        }
        if (!omegaList.contains(omega.toLowerCase())) {
            return;
        }

        omegaList.remove(omega.toLowerCase());
    }

    /**
     * 清除OmegaList中所有黑名单信息
     */
    public static void clear() {
        omegaList.clear();
    }
}
