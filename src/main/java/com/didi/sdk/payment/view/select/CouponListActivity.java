/*
 * Shows a paged list of coupons for a given payment and returns the tapped coupon to the caller.
 * onCreate reads payParam and the preselected id from the intent, creates the presenter and wires
 * the adapter. The presenter answers through showCoupons for the first page and appendCoupons for
 * later pages. page holds the next page to request, and the fields marked @SaveState hold the
 * list, the payment parameter, the selection and the page.
 */
package com.didi.sdk.payment.view.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.didi.sdk.fastframe.view.ListActivity;
import com.didi.sdk.fastframe.view.SaveState;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.CouponInfo;
import com.didi.sdk.payment.presenter.CouponPresenter;
import com.didi.sdk.payment.presenter.ICouponPresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class CouponListActivity extends ListActivity implements CouponListView {
    private ICouponPresenter presenter = null;

    @SaveState
    private ArrayList<CouponInfo> coupons = new ArrayList<>();

    @SaveState
    private DidiPayData.Param payParam = null;

    @SaveState
    private String selectedCouponId = null;

    @SaveState
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.one_payment_coupon_mine));

        payParam = (DidiPayData.Param)getIntent().getSerializableExtra("payParam");
        // Without payParam the screen stays empty: no presenter, adapter or load is created.
        if (payParam == null) {
            return;
        }
        selectedCouponId = getIntent().getStringExtra("selectedCouponId");

        presenter = new CouponPresenter(this, this);

        setupList();
        setEmptyText(getString(R.string.one_payment_coupon_no_data));
        initContent(savedInstanceState);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // A fresh start triggers a load; on restore the list is rebuilt from the coupons field
        // without a new request.
        if (savedInstanceState == null) {
            refresh();
        } else {
            setupList();
        }
    }

    private void setupList() {
        setListAdapter(new CouponAdapter(this, coupons, selectedCouponId));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponAdapter adapter = (CouponAdapter)getListAdapter();
                CouponInfo coupon = adapter.getCoupon(position);
                // Position 0 holds the placeholder added by showCoupons, so tapping it returns
                // that entry.
                adapter.setSelectedCouponId(coupon.couponId);
                returnCoupon(coupon);
            }
        });
    }

    @Override
    public void appendCoupons(List<CouponInfo> newCoupons) {
        // page names the next page to fetch, so each delivered page advances it.
        page++;
        coupons.addAll(newCoupons);
        notifyDataSetChanged();
    }

    @Override
    public void showCoupons(List<CouponInfo> newCoupons) {
        // onRefresh resets page to 1 and asks for page 1. When that page arrives, page becomes 2,
        // so the next onLoadMore asks for page 2 and appendCoupons moves it to 3.
        page++;

        coupons.clear();

        // first entry stands for "no coupon"
        CouponInfo couponInfo = new CouponInfo();
        couponInfo.name = getString(R.string.one_payment_coupon_deductible);
        coupons.add(couponInfo);

        coupons.addAll(newCoupons);

        notifyDataSetChanged();
    }

    @Override
    protected void onRefresh() {
        page = 1;
        // The page size is fixed at 10.
        presenter.loadCoupons(payParam, buildPageJson(1, 10));
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMoreCoupons(payParam, buildPageJson(page, 10));
    }

    private String buildPageJson(int page, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);

        // Produces a JSON object with the two keys, for example page 2 and size 10; a HashMap
        // gives no fixed key order.
        return new Gson().toJson(params);
    }

    public void returnCoupon(CouponInfo coupon) {
        Intent intent = new Intent();
        // The coupon goes back under the "selectedCoupon" extra with RESULT_OK, and the screen
        // closes.
        intent.putExtra("selectedCoupon", coupon);
        setResult(RESULT_OK, intent);
        finish();
    }
}
