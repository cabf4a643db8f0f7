package com.didi.payment.wallet.china.wallet.entity;

/**
 * The change (balance) asset row of the wallet's event, with whether its account is opened.
 */
public class AssetOmegaItem extends AssetOmegaBaseItem {

    private int change_status;

    public void setChange_status(int change_status) {
        this.change_status = change_status;
    }
}
