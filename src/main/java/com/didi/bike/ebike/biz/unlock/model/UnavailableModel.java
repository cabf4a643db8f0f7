/*
 * Holds a title and description, taken either from an unlock confirmation or from a bare
 * description string.
 */
package com.didi.bike.ebike.biz.unlock.model;

import com.didi.bike.ebike.data.unlock.UnlockConfirm;

public class UnavailableModel {

    public final String desc;

    public final String title;

    public UnavailableModel(UnlockConfirm result) {
        this.desc = result.statusDesc;
        this.title = result.statusTitle;
    }

    public UnavailableModel(String desc) {
        this.desc = desc;
        // Title becomes an empty string, not null, when only a description is given.
        this.title = "";
    }
}
