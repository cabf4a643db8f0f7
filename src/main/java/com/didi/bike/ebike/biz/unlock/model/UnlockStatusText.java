/*
 * Copies only the status title and description from an unlock confirm reply; the reply must not be
 * null.
 */
package com.didi.bike.ebike.biz.unlock.model;

import com.didi.bike.ebike.data.unlock.UnlockConfirm;

public class UnlockStatusText {
    public final String statusTitle;
    public final String statusDesc;
    public UnlockStatusText(final UnlockConfirm message) {
        this.statusTitle = message.statusTitle;
        this.statusDesc = message.statusDesc;
    }
}
