/*
 * Presenter for the wallet component that drives its view through the lifecycle: a loading
 * indicator is shown from onStart until onStop, and onDestroy marks the presenter destroyed and
 * asks the view to show the wallet. The initialized and destroyed flags bracket the window in
 * which popupTask may display the pop-up text.
 */
package com.didi.bike.components.wallet.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.components.wallet.presenter.AbsWalletPresenter;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.R;
import com.didi.sdk.util.ResourcesHelper;

public class WalletPresenter extends AbsWalletPresenter implements BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> {

    private boolean initialized = false;
    private boolean destroyed = false;

    /**
     * Shows the pop-up message only after onCreate has set initialized and before onDestroy sets
     * destroyed, so a run outside that window does nothing.
     */
    private Runnable popupTask = new Runnable() {
        @Override
        public void run() {
            if (initialized && !destroyed) {
                view.showMessage(ResourcesHelper.getString(context, R.string.ride_wallet_pop_text));
            }
        }
    };

    public WalletPresenter(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initialized = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.showLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        view.hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyed = true;

        view.showWallet();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(String category, BaseEventPublisher.Event event) {
    }

}
