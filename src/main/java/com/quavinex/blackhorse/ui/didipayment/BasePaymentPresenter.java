/*
 * When the presenter is added, keeps its arguments bundle for subclasses and reports one order-end
 * trace, using the bundle's business type as both biz type and product name and a source code
 * mapped from the bundle's from-type.
 */
package com.quavinex.blackhorse.ui.didipayment;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.ride.biz.RideTrace;

public abstract class BasePaymentPresenter extends LifecyclePresenterGroup<PaymentView> {
    protected Bundle bundle;


    public BasePaymentPresenter(Context context, Bundle args) {
        super(context, args);
    }


    @Override
    protected void onAdd(Bundle args) {
        super.onAdd(args);
        // Stored before reportOrderEnd runs, because that method reads the field rather than the
        // parameter.
        bundle = args;
        reportOrderEnd();
    }

    /**
     * 上报订单结束
     */
    private void reportOrderEnd() {
        // With a null bundle the trace gets a null product id and from-type 0, which maps to
        // source 5.
        String productId = null;
        int fromType = 0;
        if (bundle != null) {
            productId = bundle.getString("key_biz_type");
            fromType = bundle.getInt("key_from_type", 0);
        }
        RideTrace.create("ride_orderEnd_sw")
                .setBizType(productId)
                .setProductName(productId)
                .add("source", this.toSourceType(fromType)).report();

    }

    private int toSourceType(int fromType) {
        // Values 1 and 2 pass through, 3 and 4 swap, 7 becomes 0, and anything else, including the
        // default 0, becomes 5.
        switch (fromType) {
            case 1 : return 1;
            case 2 : return 2;
            case 3 : return 4;
            case 4 : return 3;
            case 7 : return 0;
            default :
                return 5;

        }
    }
}
