/*
 * Insurance wallet list. It inherits all display and navigation from the base list, sets its own
 * layout, attaches a second-level adapter over the shared items, and loads through the presenter's
 * insurance fetch: visibly on creation, quietly on reload.
 */
package com.didi.sdk.payment.newwallet.view.activity;

import android.os.Bundle;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.view.adapter.WalletSecondAdapter;

@Deprecated
public class WalletInsuranceListActivity extends WalletBaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_insurance_list);
        initViews();
        initAdapter();
    }

    @Override
    protected void loadData(boolean withUI) {
        presenter.fetchInsurance(payParam, withUI);
    }

    private void initAdapter() {
        adapter = new WalletSecondAdapter(activity, items, itemClickListener, subItemClickListener);
        listView.setAdapter(adapter);
        loadData(true);
    }
}
