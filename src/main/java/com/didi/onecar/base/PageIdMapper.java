package com.didi.onecar.base;

import android.text.TextUtils;

/**
 * Turns a page's id (its fragment's class name, see {@link AbsNormalFragment#getPageId()}) into the
 * short page name that tracking and the components use: the simple class name without its
 * "Fragment" ending, e.g. "com.didi.ride.ui.onservice.RideOnServiceFragment" to "RideOnService".
 */
public final class PageIdMapper {

    private static final String SUFFIX = "Fragment";

    private PageIdMapper() {
    }

    /** The short name of pageId; empty for an empty id. */
    public static String map(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return "";
        }
        String name = pageId.substring(pageId.lastIndexOf('.') + 1);
        name = name.substring(name.lastIndexOf('$') + 1);
        if (name.endsWith(SUFFIX) && name.length() > SUFFIX.length()) {
            name = name.substring(0, name.length() - SUFFIX.length());
        }
        return name;
    }
}
