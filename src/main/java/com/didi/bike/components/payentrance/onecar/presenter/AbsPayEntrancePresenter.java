package com.didi.bike.components.payentrance.onecar.presenter;

import android.content.Context;

import com.didi.bike.components.payentrance.onecar.model.PayFeeItem;
import com.didi.bike.components.payentrance.onecar.view.Mode;
import com.didi.bike.components.payentrance.onecar.view.PayEntranceView;
import com.didi.onecar.base.IPresenter;

/**
 * Presenter of the pay entrance. The component binds it as the view's pay, item and error
 * listener: paying, an item click and an error click go to onPayClick, onActionClick and refresh.
 */
public abstract class AbsPayEntrancePresenter extends IPresenter<PayEntranceView>
        implements PayEntranceView.LocationListener, PayEntranceView.ItemClickListener,
        PayEntranceView.ErrorClickListener {

    public AbsPayEntrancePresenter(Context context) {
        super(context);
    }

    @Override
    public void onLocationChanged(Mode mode, double price, double orderFee) {
        onPayClick(mode, price, orderFee);
    }

    @Override
    public void onItemClick(PayFeeItem item) {
        onActionClick(item);
    }

    @Override
    public void onErrorClick() {
        refresh();
    }

    public abstract void onPayClick(Mode mode, double price, double orderFee);

    public abstract void onActionClick(PayFeeItem item);

    public abstract void refresh();

    protected void publishEvent(String event, Object data) {
        doPublish(event, data);
    }
}
