/*
 * Main wallet list page on the base activity's flow. It shows rows with WalletModuleListAdapter
 * and loads data through presenter.loadWalletMainList.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.os.Bundle;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletModuleListAdapter;

public class WalletMainListActivity extends WalletBaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_wallet_main_list);
        initViews();
        initAdapter();
    }

    @Override
    protected void loadData(boolean resetPage) {
        presenter.loadWalletMainList(payParam, resetPage);
    }

    private void initAdapter() {
        adapter = new WalletModuleListAdapter(activity, items, itemClickListener, subItemClickListener);
        listView.setAdapter(adapter);
        // First load, with resetPage true, once the adapter is attached.
        loadData(true);
    }
}
