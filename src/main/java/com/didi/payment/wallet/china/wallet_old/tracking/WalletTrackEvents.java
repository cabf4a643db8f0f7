/*
 * Holds the tracking event id sent when the wallet page first loads.
 */
package com.didi.payment.wallet.china.wallet_old.tracking;

public class WalletTrackEvents {

    public static String PAGE_EVENT_ID = "tone_p_x_pc_wl_sw"; //钱包页初始化时的omega


}
