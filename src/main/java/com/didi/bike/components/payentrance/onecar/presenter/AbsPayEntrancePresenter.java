package com.didi.bike.components.payentrance.onecar.presenter;

import android.content.Context;

import com.didi.bike.components.payentrance.onecar.model.PayFeeItem;
import com.didi.bike.components.payentrance.onecar.view.Mode;
import com.didi.bike.components.payentrance.onecar.view.PayEntranceView;
import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.ridecomps.unipay.UniPayManagerService;
import com.didi.onecar.base.IPresenter;
import com.didi.unifiedPay.sdk.model.PushMessage;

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

    /**
     * Registers for the pay pushes of this presenter's orders, under its class name;
     * unregisterPush undoes it.
     */
    protected void registerPush() {
        AmmoxServiceManager.getInstance().getService(UniPayManagerService.class)
                .registerPushListener(mContext, getClass().getName());
    }

    protected void unregisterPush() {
        AmmoxServiceManager.getInstance().getService(UniPayManagerService.class)
                .unregisterPushListener(getClass().getName());
    }

    /**
     * A pay push of the given type for the order in message; subclasses react to the types they
     * know.
     */
    protected void onPushMessage(int push, PushMessage message) {
    }

    protected void publishEvent(String event, Object data) {
        doPublish(event, data);
    }
}
