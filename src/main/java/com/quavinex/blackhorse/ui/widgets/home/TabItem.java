/*
 * Plain holder pairing a tab's TAB_ type constant with its display title.
 */
package com.quavinex.blackhorse.ui.widgets.home;

public class TabItem {
    /**
     * {@link HomeTabLayout#TAB_BIKE}/{@link HomeTabLayout#TAB_PARK}
     */
    public int tabType;

    public String title;

}
