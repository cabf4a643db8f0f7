/*
 * Wallet launcher whose init opens WalletMainListActivity directly from the given context with an
 * explicit intent, carrying no extras and no flags.
 */
package com.didi.payment.wallet.global.navigation;

import android.content.Context;
import android.content.Intent;

import com.didi.payment.wallet.api.WalletLauncher;
import com.didi.payment.wallet.api.model.WalletConfig;
import com.didi.payment.wallet.global.wallet.view.activity.WalletMainListActivity;

public class MainListNavigator implements WalletLauncher {
   @Override
   public void init(Context context, WalletConfig config) {
      Intent intent = new Intent();
      intent.setClass(context, WalletMainListActivity.class);
      context.startActivity(intent);
   }
}
