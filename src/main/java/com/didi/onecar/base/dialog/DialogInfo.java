/*
 * Base request for the dialog manager: type identifies a dialog so a same-type request updates it,
 * style selects a layout variant, and cancelable controls user dismissal.
 */
package com.didi.onecar.base.dialog;

public abstract class DialogInfo {

    int type;

    int style;

    boolean cancelable;


    protected DialogInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns this so setter calls can be chained.
     */
    public DialogInfo setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

}
