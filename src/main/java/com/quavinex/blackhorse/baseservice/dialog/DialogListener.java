/*
 * Button hooks: left and right clicks can veto dismissal, and neutral only notifies.
 */
package com.quavinex.blackhorse.baseservice.dialog;

public interface DialogListener {

    boolean allowLeftClick();

    boolean allowRightClick();

    void onNeutral();

}
