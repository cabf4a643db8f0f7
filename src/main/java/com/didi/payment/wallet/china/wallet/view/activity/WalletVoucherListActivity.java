/*
 * Voucher list page on the base activity's flow, loaded through presenter.loadVoucherList and
 * shown with WalletSecondPageAdapter. It overrides setItems so that an empty or missing voucher
 * list hides the list and shows a separate empty layout instead.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletSecondPageAdapter;

import java.util.HashMap;

/**
 * 优惠券列表页
 */
public class WalletVoucherListActivity extends WalletBaseListActivity {
    /**
     * Stub for the voucher empty layout. It is looked up and inflated on the first empty result
     * and kept for reuse.
     */
    protected ViewStub emptyStub2;

    public static void start(Context context, HashMap<String, Object> data) {
        Intent in = new Intent();
        in.setClass(context, WalletVoucherListActivity.class);
        in.putExtra("payParam", data);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_voucher_list);
        initViews();
        initAdapter();
    }

    @Override
    protected void loadData(boolean resetPage) {
        presenter.loadVoucherList(payParam, resetPage);
    }

    private void initAdapter() {
        adapter = new WalletSecondPageAdapter(activity, items, itemClickListener, subItemClickListener);
        listView.setAdapter(adapter);
        loadData(true);
    }

    @Override
    protected void setItems(WalletInfo walletInfo) {
        // showWalletInfo makes the list visible before calling this, so the non-empty branch does
        // not need to show it again. After inflation, setVisibility on a ViewStub applies to the
        // inflated view, which is how emptyStub2 hides and shows the empty layout.
        if (walletInfo != null && walletInfo.list != null && !walletInfo.list.isEmpty()) {
            if (emptyStub2 != null) {
               emptyStub2.setVisibility(View.GONE);
            }
            super.setItems(walletInfo);
        } else {
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            if (emptyStub2 == null) {
                emptyStub2 = findViewById(R.id.viewStubVouncherEmpty);
                emptyStub2.inflate();
            }
            emptyStub2.setVisibility(View.VISIBLE);
        }
    }
}
