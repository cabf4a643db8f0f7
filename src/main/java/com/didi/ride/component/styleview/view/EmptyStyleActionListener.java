/*
 * Supplies empty bodies for the action, item-click, dismiss and item-selected callbacks, so
 * callers can pass a listener that ignores them.
 */
package com.didi.ride.component.styleview.view;

public class EmptyStyleActionListener extends StyleContract.StyleActionListener {

    public void onAction() {

    }

    public void onItemClick(int index) {

    }

    public void onDismiss() {

    }

    public void onItemSelected(int index) {

    }
}
