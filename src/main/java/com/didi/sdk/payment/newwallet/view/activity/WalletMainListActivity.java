/*
 * Top-level wallet list. After the base setup it sets the main layout, binds views, attaches the
 * main adapter over the shared items and starts a visible load. Every later load, on retry or
 * return, also goes to the presenter's home-list fetch.
 */
package com.didi.sdk.payment.newwallet.view.activity;

import android.os.Bundle;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.view.adapter.WalletMainAdapter;

@Deprecated
public class WalletMainListActivity extends WalletBaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_new_wallet_main);
        initViews();
        initAdapter();
    }

    @Override
    protected void loadData(boolean withUI) {
        presenter.fetchHomeList(payParam, withUI);
    }

    private void initAdapter() {
        adapter = new WalletMainAdapter(activity, items, itemClickListener, subItemClickListener);
        listView.setAdapter(adapter);
        loadData(true);
    }

}
