/*
 * Single-method callback for tab changes, where the int argument names the target tab.
 */
package com.quavinex.blackhorse.ui.widgets.home;

public interface OnTabChangeListener {
    void onTabChange(int to);
}
