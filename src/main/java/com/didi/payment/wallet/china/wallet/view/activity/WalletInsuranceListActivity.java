/*
 * List page for insurance entries, opened by start with payParam as an extra. It follows the base
 * activity's flow, loads through presenter.loadInsuranceList and shows rows with
 * WalletSecondPageAdapter.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletSecondPageAdapter;

import java.util.HashMap;

/**
 * 保险列表页
 */
public class WalletInsuranceListActivity extends WalletBaseListActivity {
    public static void start(Context context, HashMap<String, Object> data) {
        Intent in = new Intent();
        in.setClass(context, WalletInsuranceListActivity.class);
        in.putExtra("payParam", data);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first so the presenter, items and listeners exist. setContentView
        // comes before initViews, whose lookups need the layout, and initAdapter needs the
        // listView that initViews finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_insurance_list);
        initViews();
        initAdapter();
    }

    @Override
    protected void loadData(boolean resetPage) {
        presenter.loadInsuranceList(payParam, resetPage);
    }

    private void initAdapter() {
        adapter = new WalletSecondPageAdapter(activity, items, itemClickListener, subItemClickListener);
        listView.setAdapter(adapter);
        loadData(true);
    }
}
