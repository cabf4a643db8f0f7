/*
 * Public-field holder for a bottom tab's id and name, with two predefined ids.
 */
package com.quavinex.blackhorse.ui.widgets.home;

public class BottomTabItem {
    public static final int ID_BIKE = 1;
    public static final int ID_PARK = 2;

    public int id;
    public String name;
}
