/*
 * Static factory: newDefaultWallet returns a new MainListNavigator as the WalletLauncher, and
 * newWallet returns a SignListServiceImpl for the given Context.
 */
package com.didi.payment.wallet.api;

import android.content.Context;

import com.didi.payment.wallet.china.impl.SignListServiceImpl;
import com.didi.payment.wallet.global.navigation.MainListNavigator;

public class WalletFactory {

    /**
     * Always throws, even through reflection, so only the static methods can be used.
     */
    private WalletFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static WalletLauncher newDefaultWallet() {
        return new MainListNavigator();
    }

    public static SignListService newWallet(Context context) {
        return new SignListServiceImpl(context);
    }
}
