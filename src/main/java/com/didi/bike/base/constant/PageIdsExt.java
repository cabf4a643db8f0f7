/*
 * Page id constants added on top of those inherited from PageIds. The 18 values fill 2010 to 2027,
 * each used once.
 */
package com.didi.bike.base.constant;

import com.didi.onecar.base.PageIds;

public class PageIdsExt extends PageIds {

    /**
     * Values are grouped by name, not by number.
     */
    public static final int PAGE_BOOK = 2014;

    public static final int PAGE_BOOKING = 2015;

    public static final int PAGE_BOOK_RULE = 2017;

    public static final int PAGE_EBIKE_OVER_WEIGHT = 2023;

    public static final int PAGE_FAIL_TIPS = 2024;

    public static final int PAGE_FULL_PAGE_EDUCATION = 2022;

    public static final int PAGE_INFO_CONFIRM = 2011;

    public static final int PAGE_MAP_DISPLAY = 2010;

    public static final int PAGE_NFC_SCAN = 2020;

    public static final int PAGE_PARKING_CANCEL = 2026;

    public static final int PAGE_RETURN_BIKE = 2025;

    public static final int PAGE_SEARCH = 2012;

    public static final int PAGE_SEARCH_GUIDE = 2018;

    public static final int PAGE_SHOW_VEHICLES = 2016;

    public static final int PAGE_STUDY_REDUCTION = 2027;

    public static final int PAGE_UNLOCK_EDUCATION = 2021;

    public static final int PAGE_UNLOCK_OUT_OF_AREA = 2013;

    public static final int PAGE_WEB_CONFIRM = 2019;
}
