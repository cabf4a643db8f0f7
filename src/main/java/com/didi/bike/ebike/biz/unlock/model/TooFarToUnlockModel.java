/*
 * Copies only the status title and description from an unlock confirmation into final fields.
 */
package com.didi.bike.ebike.biz.unlock.model;

import com.didi.bike.ebike.data.unlock.UnlockConfirm;

public class TooFarToUnlockModel {

    public final String title;

    public final String desc;

    public TooFarToUnlockModel(UnlockConfirm result) {
        this.title = result.statusTitle;
        this.desc = result.statusDesc;
    }
}
