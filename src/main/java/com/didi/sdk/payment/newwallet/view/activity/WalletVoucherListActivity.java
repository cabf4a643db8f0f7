/*
 * Voucher list opened from the coupon link. It reuses the base behaviour, sets the voucher layout,
 * attaches a second-level adapter over the shared items and loads through the presenter's coupon
 * fetch, visibly on creation.
 */
package com.didi.sdk.payment.newwallet.view.activity;

import android.os.Bundle;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.view.adapter.WalletSecondAdapter;

@Deprecated
public class WalletVoucherListActivity extends WalletBaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_voucher_list);
        initViews();
        initAdapter();
    }

    @Override
    protected void loadData(boolean withUI) {
        presenter.fetchCoupons(payParam, withUI);
    }

    private void initAdapter() {
        adapter = new WalletSecondAdapter(activity, items, itemClickListener, subItemClickListener);
        listView.setAdapter(adapter);
        loadData(true);
    }
}
