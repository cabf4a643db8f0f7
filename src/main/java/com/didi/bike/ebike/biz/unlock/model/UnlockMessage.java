/*
 * Carries a status title and description, either copied from an unlock confirm reply or built from
 * a description alone with an empty title.
 */
package com.didi.bike.ebike.biz.unlock.model;

import com.didi.bike.ebike.data.unlock.UnlockConfirm;

public class UnlockMessage {
    public final String statusTitle;
    public final String statusDesc;

    public UnlockMessage(final UnlockConfirm message) {
        this.statusDesc = message.statusDesc;
        this.statusTitle = message.statusTitle;
    }

    public UnlockMessage(final String statusDesc) {
        this.statusDesc = statusDesc;
        this.statusTitle = "";
    }
}
