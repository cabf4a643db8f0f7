/*
 * The argument is a HomeTabLayout TAB_ constant, not a position.
 */
package com.quavinex.blackhorse.ui.widgets.home;

public interface TabSelectListener {
    void onTabSelected(int index);
}
