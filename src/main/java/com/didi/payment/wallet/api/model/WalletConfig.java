package com.didi.payment.wallet.api.model;

/**
 * Configuration passed to WalletLauncher.init; it declares no fields.
 */
public class WalletConfig {
}
