/*
 * Callback with a single no-argument handler for a reset button click.
 */
package com.didi.bike.services.map.bestview;

public interface ResetBtnListener {
    void onResetBtnClick();
}
