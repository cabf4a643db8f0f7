/*
 * Presents the coupon list. update replaces the coupon info on screen and onCouponInfoLoaded
 * appends a further page, while a chosen discount or a close is sent back through forwardResult
 * under 4356.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.net.PayNetManager;
import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.view.CouponViewImpl;
import com.didi.didipay.pay.view.DidipayCouponView;
import com.didi.didipay.pay.view2.DiscountSelectView;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;

public class CouponPresenter extends BasePresenter<DidipayCouponView> implements DiscountSelectView {

    private final int couponRequestCode = 0x2001;

    private Activity activity;
    private DidipayCouponView mView4;
    private DidipayCouponInfo couponInfo;
    private String eventTag;

    public CouponPresenter(String eventTag) {
        super();
        this.eventTag = eventTag;
    }

    @Override
    public void onStart() {
        // Needs a context; the Activity is kept for opening the rules page and is dropped in
        // onStop.
        if (getContext() != null) {
            activity = (Activity) getContext();
            mView4 = new CouponViewImpl(getContext());
        }
        mView4.setCallback(this);
        setView(mView4);
    }


    public void onCouponInfoLoaded(DidipayCouponInfo moreCoupons) {
        // couponInfo must already be set by update. New discounts are appended, so 10 shown plus 5
        // loaded gives 15, and a missing or empty is_last_page becomes "1".
        if (couponInfo.discount_list == null) {
            couponInfo.discount_list = new ArrayList<>();
        }
        if(!CollectionUtils.isEmpty(moreCoupons.discount_list)) {
            couponInfo.discount_list.addAll(moreCoupons.discount_list);
        }
        couponInfo.is_last_page = !TextUtils.isEmpty(moreCoupons.is_last_page) ? moreCoupons.is_last_page : "1";
        mView4.update(couponInfo);
    }

    @Override
    public void selectDiscount(DidipayDiscount discount) {
        Intent data = new Intent();
        data.putExtra("key_coupon_selected", discount);
        // The chosen discount travels in the Intent under key_coupon_selected, with result 12290.
        forwardResult(CouponPresenter.this, 4356, 12290, data, true);
    }

    /**
     * This view callback opens the rules page; after onStop, activity is null.
     */
    @Override
    public void showEmpty() {
        // 打开优惠券规则
        openWebPage(activity,"https://pay.example/checkstand/index.html#/couponRules?", couponRequestCode);
    }

    @Override
    public void selectIndex(int index) {
        // Asks for the coupon page at the given index and passes along the tag given to the
        // constructor.
        PayNetManager.getInstance().requestCouponInfo("didipay_event_get_coupon_info_coupon_view",eventTag,index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void release() {
        // Closing forwards result 12289 with no data.
        forwardResult(CouponPresenter.this, 4356, 12289, null, true);
    }

    @Override
    public void onStop() {
        activity = null;
    }

    @Override
    public void update(Object object) {
        // A non-null object must be a DidipayCouponInfo; null is passed to the view as it is.
        couponInfo = object == null ? null : (DidipayCouponInfo)object;
        mView4.update(couponInfo);
    }
}
