/*
 * Holds the event key used for tracking on the wallet page.
 */
package com.didi.payment.wallet.china.wallet_old.omega;

public class OmegaUtil {

    public static String KEY_WALLET = "tone_p_x_pc_wl_sw";//埋点，钱包页


}
