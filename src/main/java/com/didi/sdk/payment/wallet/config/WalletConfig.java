/*
 * Holds the OmegaSDK event key that WalletActivity tracks on every load that queries.
 */
package com.didi.sdk.payment.wallet.config;

@Deprecated
public class WalletConfig {
    public static String toneKey = "tone_p_x_pc_wl_sw";
}
